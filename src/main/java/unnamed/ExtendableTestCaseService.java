/*
 * Keeps test cases, their validation steps and their documents in the database, each test case
 * tied to a project, mapping or System Manager table through OBJECT_TYPE_ID and OBJECT_ID. The
 * public screen methods are thin wrappers over a few private workers (insertCase, updateCase,
 * insertStep, updateStep, deleteCases, findCases, findSteps), which validate names and answer with
 * RequestStatus messages. Most SQL goes through query, first, count and execute, each of which
 * borrows a pooled connection for one statement and releases it at once; the first few methods
 * write their own JDBC. Around these sit scope builders for the tree and statistics, Excel export
 * and import, type maintenance, and an ALM bridge.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.TestCasesForm;
import com.ads.tm.alm.HPALMConfig;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Test cases of mappings (OBJECT_TYPE_ID MM_MAPPING) and of System Manager tables (SM_TABLE):
 * table TEST_CASES, their validation steps in TEST_CASE_VALIDATION_STEPS, their statuses in
 * TEST_CASE_STATUS and priorities in TEST_CASE_PRIORITY.
 */
public class ExtendableTestCaseService {

	private static final Logger logger = Logger.getLogger(ExtendableTestCaseService.class);

	/**
	 * These columns are copied as they stand by the INSERT ... SELECT in copy. The same text names
	 * both the target and the source columns, so the order only has to match itself. Columns left
	 * out, such as IS_APPROVED, ALM_ID and the LAST_MODIFIED fields, are not carried to the copy.
	 */
	private static final String CASE_COLUMNS = "TEST_CASE_NAME, TEST_CASE_LABEL, DESCRIPTION, TEST_CASE_TYPE_ID, STATUS_ID, PRIORITY_ID, TEST_SQL_SCRIPT, EXPECTED_RESULT, ACTUAL_RESULT, COMMENTS, IS_EXTENDABLE";

	/**
	 * Used on both sides of the step copy in copy and in copySteps. STEP_STATUS_ID is not in the
	 * list, so steps copied by copy lose their status, while copySteps adds that column itself.
	 */
	private static final String STEP_COLUMNS = "STEP_NAME, STEP_DESCRIPTION, VALIDATION_TYPE_ID, TEST_SQL_SCRIPT, EXPECTED_RESULT, ACTUAL_RESULT, COMMENTS, STEP_ORDER";

	/**
	 * Status name to id.
	 */
	public Map<String, String> getTestCaseStatuses() {
		// Ordered by STATUS_ID. The same map feeds the status drop-down once idToName inverts it,
		// and lookup uses it directly to turn a sheet's status name into an id.
		return nameToId("SELECT STATUS_ID, STATUS_NAME FROM TEST_CASE_STATUS ORDER BY STATUS_ID");
	}

	/**
	 * Priority name to id.
	 */
	public Map<String, String> getTestCasePriorities() {
		return nameToId("SELECT PRIORITY_ID, PRIORITY_NAME FROM TEST_CASE_PRIORITY ORDER BY PRIORITY_ID");
	}

	/**
	 * The object (a mapping being deleted) takes its test cases and their steps with it.
	 */
	public static void recordEvent(int objectId, int objectTypeId) {
		// Steps are deleted first because their DELETE finds them through a subquery on
		// TEST_CASES; deleting the test cases first would leave that subquery nothing to match.
		// Only these two tables are touched: documents, their files and key values stay. An
		// SQLException is only logged, so the caller is not told of a failure.
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID IN (SELECT TEST_CASE_ID FROM TEST_CASES WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?)");
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			ps.executeUpdate();
			// ps is reassigned to the second statement, so the first one is closed here by hand.
			// The finally block releases only the statement ps holds at that point.
			ps.close();
			ps = con.prepareStatement("DELETE FROM TEST_CASES WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?");
			ps.setInt(1, objectId);
			ps.setInt(2, objectTypeId);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while removing the test cases of object " + objectId + " of type " + objectTypeId, e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Removes the test cases, and their steps, of every table of the environment.
	 */
	public void purgeEnvironment(String systemId, String environmentName) {
		// The same subquery text goes into both statements, which is why each one binds the table
		// type, system id and environment name as parameters 1 to 3.
		String tables = "SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?";
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID IN (SELECT TEST_CASE_ID FROM TEST_CASES WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (" + tables + "))");
			// A systemId that is not a whole number throws NumberFormatException here, before any
			// delete runs. The multi-catch logs it and nothing is removed.
			ps.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			ps.setInt(2, Integer.parseInt(systemId));
			ps.setString(3, environmentName);
			ps.executeUpdate();
			ps.close();
			ps = con.prepareStatement("DELETE FROM TEST_CASES WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (" + tables + ")");
			ps.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			ps.setInt(2, Integer.parseInt(systemId));
			ps.setString(3, environmentName);
			ps.executeUpdate();
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while purging the test cases of " + systemId + "/" + environmentName, e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Number of test cases on the tables of the environment.
	 */
	public int getTestCaseCount(String systemId, String environmentName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The method answers zero both for an environment without test cases and for a failure
			// (a non-numeric systemId or an SQLException), because both paths fall through to the
			// final return 0.
			ps = con.prepareStatement("SELECT COUNT(*) FROM TEST_CASES WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN "
					+ "(SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?)");
			ps.setInt(1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			ps.setInt(2, Integer.parseInt(systemId));
			ps.setString(3, environmentName);
			rs = ps.executeQuery();
			if (rs.next())
				return rs.getInt(1);
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while counting the test cases of " + systemId + "/" + environmentName, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return 0;
	}

	/**
	 * Copies every test case of one mapping, with its steps, to another mapping (a new version
	 * or a copy of the map); projectName is only logged.
	 */
	public RequestStatus copyTestCases(String fromMapId, String toMapId, String userId, String projectName) {
		// The ids are parsed before copy's try block, so a non-numeric fromMapId or toMapId
		// reaches the caller as a NumberFormatException rather than as a failed status. A null
		// testCaseIds makes copy select every test case of fromMapId.
		RequestStatus status = copy(Integer.parseInt(fromMapId), Integer.parseInt(toMapId), null, userId);
		if (!status.isRequestSuccess())
			logger.log(Priority.ERROR, "Test cases of map " + fromMapId + " of project " + projectName + " not copied: " + status.getStatusMessage());
		return status;
	}

	/**
	 * Copies the chosen test cases (ids separated by commas), with their steps, to the mapping.
	 */
	public RequestStatus copyTestCases(String mapId, String testCaseIds, String userId) {
		// fromMapId -1 is read only if testCaseIds is null, in which case copy would select the
		// test cases of object id -1. The listed ids do not have to belong to any one mapping.
		return copy(-1, Integer.parseInt(mapId), testCaseIds, userId);
	}

	private RequestStatus copy(int fromMapId, int toMapId, String testCaseIds, String userId) {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement select = null;
		PreparedStatement insertCase = null;
		PreparedStatement copySteps = null;
		ResultSet rs = null;
		ResultSet keys = null;
		String mappingType = AMMObjectTypes.MM_MAPPING_ID;
		try {
			con = ADSConnectionPool.getConnection();
			if (testCaseIds == null) {
				select = con.prepareStatement("SELECT TEST_CASE_ID FROM TEST_CASES WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY TEST_CASE_ID");
				select.setInt(1, fromMapId);
				select.setInt(2, Integer.parseInt(mappingType));
			} else {
				// One ? is built per id: for example "4, 9" gives "?, ?", bound to 4 and 9. Each
				// id is trimmed and parsed with Long.parseLong, so a blank entry such as the one
				// in "4,,9" throws NumberFormatException. The catch turns that into an
				// unsuccessful status before anything is inserted.
				String[] ids = testCaseIds.split(",");
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < ids.length; i++)
					marks.append(i == 0 ? "?" : ", ?");
				select = con.prepareStatement("SELECT TEST_CASE_ID FROM TEST_CASES WHERE TEST_CASE_ID IN (" + marks + ") ORDER BY TEST_CASE_ID");
				for (int i = 0; i < ids.length; i++)
					select.setLong(i + 1, Long.parseLong(ids[i].trim()));
			}
			rs = select.executeQuery();
			// The new row is built from the old one by INSERT ... SELECT. Only OBJECT_ID,
			// OBJECT_TYPE_ID (always the mapping type), CREATED_BY and CREATED_DATETIME are
			// replaced. The generated TEST_CASE_ID is requested by column name so that the steps
			// can be pointed at it.
			insertCase = con.prepareStatement("INSERT INTO TEST_CASES (" + CASE_COLUMNS + ", OBJECT_ID, OBJECT_TYPE_ID, CREATED_BY, CREATED_DATETIME) SELECT " + CASE_COLUMNS
					+ ", ?, ?, ?, CURRENT_TIMESTAMP FROM TEST_CASES WHERE TEST_CASE_ID = ?", new String[] { "TEST_CASE_ID" });
			copySteps = con.prepareStatement("INSERT INTO TEST_CASE_VALIDATION_STEPS (TEST_CASE_ID, " + STEP_COLUMNS + ", CREATED_BY, CREATED_DATETIME) SELECT ?, " + STEP_COLUMNS
					+ ", ?, CURRENT_TIMESTAMP FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ?");
			int copied = 0;
			// Each old test case gives one insert and, when the driver returns a key, one step
			// copy. Without a key, the test case is still copied and counted, but its steps are
			// not. The counter feeds the message: three selected cases give "3 test case(s)
			// copied".
			while (rs.next()) {
				long oldId = rs.getLong(1);
				insertCase.setInt(1, toMapId);
				insertCase.setInt(2, Integer.parseInt(mappingType));
				insertCase.setString(3, userId);
				insertCase.setLong(4, oldId);
				insertCase.executeUpdate();
				keys = insertCase.getGeneratedKeys();
				if (keys.next()) {
					copySteps.setLong(1, keys.getLong(1));
					copySteps.setString(2, userId);
					copySteps.setLong(3, oldId);
					copySteps.executeUpdate();
				}
				// keys is replaced on every pass, so each result set is closed here before the
				// next insert. The finally block covers one left open by an exception.
				keys.close();
				copied++;
			}
			// Success is reported even when nothing matched, with the message "0 test case(s)
			// copied".
			status.setRequestSuccess(true);
			status.setStatusMessage(copied + " test case(s) copied");
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured while copying test cases to map " + toMapId, e);
			// On failure, the status stays unsuccessful and carries the exception's own message.
			status.setStatusMessage(e.getMessage());
		} finally {
			// The three statements are released through separate calls. Only the last call gives
			// back the connection, after every statement and result set on it.
			ADSConnectionPool.release(keys, insertCase, null);
			ADSConnectionPool.release(null, copySteps, null);
			ADSConnectionPool.release(rs, select, con);
		}
		return status;
	}

	private static Map<String, String> nameToId(String sql) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			rs = ps.executeQuery();
			// Column 2 (the name) becomes the key and column 1 (the id) the text value. Because
			// rows arrive in id order, a name that occurs twice keeps the higher id.
			while (rs.next())
				result.put(rs.getString(2), String.valueOf(rs.getInt(1)));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading " + sql, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return result;
	}

	// ======================================================================================
	// Test Manager screens: test cases of projects (OBJECT_TYPE_ID MM_PROJECT), mappings
	// (MM_MAPPING) and tables (SM_TABLE), their validation steps and documents
	// (TEST_CASE_DOCUMENTS), the lists of types, statuses and priorities, Excel import and
	// export, statistics and HP ALM.
	// ======================================================================================

	private static final int PROJECT = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
	private static final int MAPPING = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
	private static final int TABLE = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);

	/**
	 * The LEFT JOINs keep a test case whose type, status or priority id is null or has no matching
	 * row; the joined name is then null. The text ends in a space so callers can append "WHERE
	 * ..." directly, and toCase reads the three name columns it adds.
	 */
	private static final String CASE_SELECT = "SELECT TC.*, T.TEST_CASE_TYPE_NAME, S.STATUS_NAME, P.PRIORITY_NAME FROM TEST_CASES TC "
			+ "LEFT JOIN TEST_CASE_TYPES T ON T.TEST_CASE_TYPE_ID = TC.TEST_CASE_TYPE_ID LEFT JOIN TEST_CASE_STATUS S ON S.STATUS_ID = TC.STATUS_ID "
			+ "LEFT JOIN TEST_CASE_PRIORITY P ON P.PRIORITY_ID = TC.PRIORITY_ID ";

	/**
	 * The JOIN to TEST_CASES is an inner join, so only steps whose test case row exists are
	 * listed. The status name comes from the step's own STEP_STATUS_ID, not from its test case's
	 * status.
	 */
	private static final String STEP_SELECT = "SELECT VS.*, TC.TEST_CASE_NAME, V.VALIDATION_TYPE_NAME, S.STATUS_NAME FROM TEST_CASE_VALIDATION_STEPS VS "
			+ "JOIN TEST_CASES TC ON TC.TEST_CASE_ID = VS.TEST_CASE_ID LEFT JOIN TEST_CASE_VALIDATION_TYPES V ON V.VALIDATION_TYPE_ID = VS.VALIDATION_TYPE_ID "
			+ "LEFT JOIN TEST_CASE_STATUS S ON S.STATUS_ID = VS.STEP_STATUS_ID ";

	/**
	 * Ten columns, filled by the first ten of the eleven placeholders in addTestCaseDocument's
	 * SELECT list; the eleventh is CREATED_BY.
	 */
	private static final String DOC_COLUMNS = "DOC_NAME, DOC_TYPE, DOC_DESCRIPTION, DOC_OWNER, DOC_OBJECT, DOCUMENT_LINK, APPROVAL_FLAG, APPROVED_BY, APPROVAL_DATE, DOCUMENT_STATUS";

	/** Reads one result row. */
	private interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	/**
	 * Values are bound in order with setObject. An SQLException is logged and the rows read so far
	 * are returned, so callers see a failure as fewer rows or none. The connection, statement and
	 * result set are released in every case.
	 */
	private static <T> List<T> query(String sql, RowReader<T> reader, Object... values) {
		List<T> result = new ArrayList<T>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			rs = ps.executeQuery();
			while (rs.next())
				result.add(reader.read(rs));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while running " + sql, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return result;
	}

	/**
	 * query still reads all matching rows; only the first is returned, or null when there is none
	 * or the query failed.
	 */
	private static <T> T first(String sql, RowReader<T> reader, Object... values) {
		List<T> result = query(sql, reader, values);
		return result.isEmpty() ? null : result.get(0);
	}

	/**
	 * A failed or empty query counts as 0, so callers such as caseNameTaken treat a database error
	 * as a name not in use.
	 */
	private static int count(String sql, Object... values) {
		Integer count = first(sql, rs -> rs.getInt(1), values);
		return count == null ? 0 : count;
	}

	/** Runs an insert, update or delete; with key true answers the generated key. */
	private static long execute(String sql, boolean key, Object... values) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// With key true, the statement asks for generated keys, and the answer is the first
			// key, or -1 when the driver returns none. Unlike query, this method does not catch an
			// SQLException; it passes to the caller after the finally block has released
			// everything.
			ps = key ? con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			int updated = ps.executeUpdate();
			if (!key)
				return updated;
			rs = ps.getGeneratedKeys();
			// The -1 lets addTestCaseDocument detect an INSERT ... SELECT that inserted no row
			// because its test case was missing.
			return rs.next() ? rs.getLong(1) : -1;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	private static int update(String sql, Object... values) throws SQLException {
		// execute returns an int update count widened to long when key is false, so this cast
		// loses nothing.
		return (int) execute(sql, false, values);
	}

	/** A whole number, or null for blank or other text. */
	private static Integer toInteger(Object value) {
		try {
			// Surrounding blanks are trimmed, so " 12 " gives 12. An empty string, "1.5", "abc"
			// and numbers outside the int range all give null.
			return value == null || value.toString().trim().length() == 0 ? null : Integer.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String firstNonBlank(String first, String second) {
		// The first value is returned untrimmed when it has any non-blank character. Otherwise the
		// second is returned as it is, even if it is null or blank.
		return first != null && first.trim().length() > 0 ? first : second;
	}

	private static String text(Object value) {
		// Also used for Timestamps, so a date comes out in Timestamp.toString form and a null
		// column comes out as "".
		return value == null ? "" : value.toString();
	}

	private static RequestStatus status(boolean success, String message) {
		// The message is stored as both the status message and its description.
		RequestStatus status = new RequestStatus(success, message);
		status.setStatusDescription(message);
		return status;
	}

	private static TestCasesVo toCase(ResultSet rs) throws SQLException {
		TestCasesVo vo = new TestCasesVo();
		vo.setTestCaseId(rs.getString("TEST_CASE_ID"));
		vo.setTestCaseName(rs.getString("TEST_CASE_NAME"));
		vo.setTestCaseLabel(rs.getString("TEST_CASE_LABEL"));
		vo.setTestCaseTypeId(rs.getString("TEST_CASE_TYPE_ID"));
		vo.setTestTypeName(rs.getString("TEST_CASE_TYPE_NAME"));
		vo.setDescription(rs.getString("DESCRIPTION"));
		vo.setTestSQLScript(rs.getString("TEST_SQL_SCRIPT"));
		vo.setPriorityId(rs.getString("PRIORITY_ID"));
		vo.setPriorityName(rs.getString("PRIORITY_NAME"));
		vo.setStatusId(rs.getString("STATUS_ID"));
		vo.setStatusName(rs.getString("STATUS_NAME"));
		vo.setTestCaseExpectedResult(rs.getString("EXPECTED_RESULT"));
		vo.setTestCaseActualResult(rs.getString("ACTUAL_RESULT"));
		vo.setTestCaseComments(rs.getString("COMMENTS"));
		vo.setExtendable(rs.getString("IS_EXTENDABLE"));
		vo.setApproved(rs.getString("IS_APPROVED"));
		vo.setObjectId(rs.getString("OBJECT_ID"));
		// OBJECT_TYPE_ID decides which one of the project, map or table id is set. getInt answers
		// 0 for a null column, so a row of any other type keeps only objectId.
		int type = rs.getInt("OBJECT_TYPE_ID");
		if (type == PROJECT)
			vo.setProjectId(rs.getString("OBJECT_ID"));
		else if (type == MAPPING)
			vo.setMapId(rs.getString("OBJECT_ID"));
		else if (type == TABLE)
			vo.setTableId(rs.getString("OBJECT_ID"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		// Dates are kept as text through text(), so a null timestamp becomes an empty string.
		vo.setCreatedDate(text(rs.getTimestamp("CREATED_DATETIME")));
		vo.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setModifiedDate(text(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		return vo;
	}

	private static TestCasesVo toStep(ResultSet rs) throws SQLException {
		TestCasesVo vo = new TestCasesVo();
		vo.setStepId(rs.getString("STEP_ID"));
		vo.setTestCaseId(rs.getString("TEST_CASE_ID"));
		vo.setTestCaseName(rs.getString("TEST_CASE_NAME"));
		vo.setStepName(rs.getString("STEP_NAME"));
		vo.setStepDescription(rs.getString("STEP_DESCRIPTION"));
		vo.setValidationTypeId(rs.getString("VALIDATION_TYPE_ID"));
		// The validation type id is set on two fields, and insertStep and updateStep accept
		// whichever of them is non-blank.
		vo.setValidationStepType(rs.getString("VALIDATION_TYPE_ID"));
		vo.setValidationTypeName(rs.getString("VALIDATION_TYPE_NAME"));
		// The step's status id travels in validationStepStatus, and the joined status name in
		// statusName.
		vo.setValidationStepStatus(rs.getString("STEP_STATUS_ID"));
		vo.setStatusName(rs.getString("STATUS_NAME"));
		vo.setExpectedResult(rs.getString("EXPECTED_RESULT"));
		vo.setActualResult(rs.getString("ACTUAL_RESULT"));
		vo.setTestStepComments(rs.getString("COMMENTS"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(text(rs.getTimestamp("CREATED_DATETIME")));
		vo.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setModifiedDate(text(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		return vo;
	}

	private static TestCaseDocVo toDoc(ResultSet rs) throws SQLException {
		TestCaseDocVo vo = new TestCaseDocVo();
		vo.setTestDocId(rs.getString("DOC_ID"));
		vo.setTestCaseId(rs.getString("TEST_CASE_ID"));
		vo.setObjectId(rs.getString("OBJECT_ID"));
		vo.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		// The same type test as in toCase fills one of projId, mapId or tableId. DOC_OBJECT, which
		// deleteFile treats as a file path, goes to both attachDoc and testDocObject.
		int type = rs.getInt("OBJECT_TYPE_ID");
		if (type == PROJECT)
			vo.setProjId(rs.getString("OBJECT_ID"));
		else if (type == MAPPING)
			vo.setMapId(rs.getString("OBJECT_ID"));
		else if (type == TABLE)
			vo.setTableId(rs.getString("OBJECT_ID"));
		vo.setTestDocName(rs.getString("DOC_NAME"));
		vo.setTestDocType(rs.getString("DOC_TYPE"));
		vo.setTestDocIntededUseDescr(rs.getString("DOC_DESCRIPTION"));
		vo.setTestDocOwner(rs.getString("DOC_OWNER"));
		vo.setAttachDoc(rs.getString("DOC_OBJECT"));
		vo.setTestDocObject(rs.getString("DOC_OBJECT"));
		vo.setDocumentLink(rs.getString("DOCUMENT_LINK"));
		vo.setApprovalFlag(rs.getString("APPROVAL_FLAG"));
		vo.setApprovedBy(rs.getString("APPROVED_BY"));
		vo.setTestDocApprovalDate(rs.getString("APPROVAL_DATE"));
		vo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(text(rs.getTimestamp("CREATED_DATETIME")));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastModifiedDatetime(text(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		return vo;
	}

	// ---------------------------------------------------------------- test cases and steps

	private static ArrayList<TestCasesVo> findCases(int objectTypeId, Object objectId) {
		// objectId passes through toInteger, so a blank or non-numeric id finds no row and the
		// list comes back empty.
		return new ArrayList<TestCasesVo>(query(CASE_SELECT + "WHERE TC.OBJECT_TYPE_ID = ? AND TC.OBJECT_ID = ? ORDER BY TC.TEST_CASE_ID",
				ExtendableTestCaseService::toCase, objectTypeId, toInteger(objectId)));
	}

	private static TestCasesVo findCase(Object testCaseId) {
		return first(CASE_SELECT + "WHERE TC.TEST_CASE_ID = ?", ExtendableTestCaseService::toCase, toInteger(testCaseId));
	}

	private static ArrayList<TestCasesVo> findSteps(Object testCaseId) {
		// Steps come in STEP_ORDER, with STEP_ID breaking ties between equal orders.
		return new ArrayList<TestCasesVo>(query(STEP_SELECT + "WHERE VS.TEST_CASE_ID = ? ORDER BY VS.STEP_ORDER, VS.STEP_ID",
				ExtendableTestCaseService::toStep, toInteger(testCaseId)));
	}

	private static TestCasesVo findStep(Object stepId) {
		return first(STEP_SELECT + "WHERE VS.STEP_ID = ?", ExtendableTestCaseService::toStep, toInteger(stepId));
	}

	private static ArrayList<String> names(ArrayList<TestCasesVo> list, boolean steps) {
		ArrayList<String> names = new ArrayList<String>();
		for (TestCasesVo vo : list)
			names.add(steps ? vo.getStepName() : vo.getTestCaseName());
		return names;
	}

	/** True when another test case of the object (not excludeId) has the name. */
	private static boolean caseNameTaken(int objectTypeId, Object objectId, String name, Object excludeId) {
		Integer exclude = toInteger(excludeId);
		// Names are compared through UPPER on both sides, so "Load Check" and "LOAD CHECK"
		// collide. The test runs within one object only, and excludeId lets an update skip the
		// case's own row.
		return count("SELECT COUNT(*) FROM TEST_CASES WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND UPPER(TEST_CASE_NAME) = UPPER(?) AND TEST_CASE_ID <> ?",
				objectTypeId, toInteger(objectId), name, exclude == null ? -1 : exclude) > 0;
	}

	private static boolean stepNameTaken(Object testCaseId, String name, Object excludeId) {
		Integer exclude = toInteger(excludeId);
		// The same case-insensitive test as caseNameTaken, limited to the steps of one test case.
		return count("SELECT COUNT(*) FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ? AND UPPER(STEP_NAME) = UPPER(?) AND STEP_ID <> ?",
				toInteger(testCaseId), name, exclude == null ? -1 : exclude) > 0;
	}

	/**
	 * Adds the test case to the object; a blank or taken name fails. The user object is the new id.
	 */
	private static RequestStatus insertCase(TestCasesVo vo, int objectTypeId, Object objectId, String almId) {
		// The checks run in a fixed order and the first failure is returned: a blank name, then an
		// object id that is not a whole number, then a name the object already has.
		if (vo.getTestCaseName() == null || vo.getTestCaseName().trim().length() == 0)
			return status(false, "Test Case Name is mandatory.");
		if (toInteger(objectId) == null)
			return status(false, "The object of the test case is unknown.");
		if (caseNameTaken(objectTypeId, objectId, vo.getTestCaseName(), null))
			return status(false, "Test Case Name already exists.");
		try {
			// Type, status and priority ids pass through toInteger, so a blank, or the "" that
			// lookup gives for an unknown name, is bound as null. The name is stored trimmed.
			// ALM_ID gets a non-null value only when importTestCasesFromAlm calls this method.
			long id = execute("INSERT INTO TEST_CASES (OBJECT_TYPE_ID, OBJECT_ID, TEST_CASE_NAME, TEST_CASE_LABEL, DESCRIPTION, TEST_CASE_TYPE_ID, STATUS_ID, "
					+ "PRIORITY_ID, TEST_SQL_SCRIPT, EXPECTED_RESULT, ACTUAL_RESULT, COMMENTS, IS_EXTENDABLE, IS_APPROVED, ALM_ID, CREATED_BY, CREATED_DATETIME) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", true, objectTypeId, toInteger(objectId),
					vo.getTestCaseName().trim(), vo.getTestCaseLabel(), vo.getDescription(), toInteger(vo.getTestCaseTypeId()), toInteger(vo.getStatusId()),
					toInteger(vo.getPriorityId()), vo.getTestSQLScript(), vo.getTestCaseExpectedResult(), vo.getTestCaseActualResult(),
					vo.getTestCaseComments(), vo.getExtendable(), vo.getApproved(), almId, vo.getCreatedBy());
			RequestStatus status = status(true, "Test Case saved.");
			// The new id is returned as a Long in the user object and as text in the id.
			// addTestCase and addMapTestCase turn the user object into a String, and
			// addTableTestCase turns it into an Integer.
			status.setUserObject(id);
			status.setId(String.valueOf(id));
			return status;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the test case " + vo.getTestCaseName(), e);
			return status(false, e.getMessage());
		}
	}

	/**
	 * Saves the test case's texts and type; withMapFields also its priority, status, extendable
	 * and approved flags (the mapping level form has them).
	 */
	private static RequestStatus updateCase(TestCasesVo vo, Object testCaseId, boolean withMapFields) {
		// Two reads are needed: toCase does not keep OBJECT_TYPE_ID, so the type comes from a
		// second query, while findCase supplies the object id for the name check.
		TestCasesVo old = findCase(testCaseId);
		Integer objectTypeId = first("SELECT OBJECT_TYPE_ID FROM TEST_CASES WHERE TEST_CASE_ID = ?", rs -> rs.getInt(1), toInteger(testCaseId));
		if (old == null || objectTypeId == null)
			return status(false, "Test Case not found.");
		if (vo.getTestCaseName() == null || vo.getTestCaseName().trim().length() == 0)
			return status(false, "Test Case Name is mandatory.");
		// The duplicate check excludes the case itself, so saving a test case under its unchanged
		// name passes.
		if (caseNameTaken(objectTypeId, old.getObjectId(), vo.getTestCaseName(), testCaseId))
			return status(false, "Test Case Name already exists.");
		// The editor is modifiedBy, or createdBy when modifiedBy is blank.
		String modifiedBy = firstNonBlank(vo.getModifiedBy(), vo.getCreatedBy());
		try {
			update("UPDATE TEST_CASES SET TEST_CASE_NAME = ?, TEST_CASE_LABEL = ?, DESCRIPTION = ?, TEST_CASE_TYPE_ID = ?, TEST_SQL_SCRIPT = ?, "
					+ "EXPECTED_RESULT = ?, ACTUAL_RESULT = ?, COMMENTS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE TEST_CASE_ID = ?",
					vo.getTestCaseName().trim(), vo.getTestCaseLabel(), vo.getDescription(), toInteger(vo.getTestCaseTypeId()), vo.getTestSQLScript(),
					vo.getTestCaseExpectedResult(), vo.getTestCaseActualResult(), vo.getTestCaseComments(), modifiedBy, toInteger(testCaseId));
			// Priority, status and the extendable and approved flags go in a second statement that
			// runs only for the mapping form. The project and table forms leave those columns as
			// they are.
			if (withMapFields)
				update("UPDATE TEST_CASES SET PRIORITY_ID = ?, STATUS_ID = ?, IS_EXTENDABLE = ?, IS_APPROVED = ? WHERE TEST_CASE_ID = ?",
						toInteger(vo.getPriorityId()), toInteger(vo.getStatusId()), vo.getExtendable(), vo.getApproved(), toInteger(testCaseId));
			return status(true, "Test Case updated.");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the test case " + testCaseId, e);
			return status(false, e.getMessage());
		}
	}

	/** Adds the step at the end of the test case's steps; a blank or taken name fails. */
	private static RequestStatus insertStep(TestCasesVo vo, Object testCaseId) {
		if (vo.getStepName() == null || vo.getStepName().trim().length() == 0)
			return status(false, "Validation Step Name is mandatory.");
		// Steps can be added only under an existing test case, and their names must be unique
		// within that test case, ignoring case.
		if (findCase(testCaseId) == null)
			return status(false, "Test Case not found.");
		if (stepNameTaken(testCaseId, vo.getStepName(), null))
			return status(false, "Validation Step Name already exists.");
		try {
			// STEP_ORDER is computed inside the INSERT as one more than the case's highest order.
			// With orders 1, 2 and 5 the new step gets 6, and the first step of a case gets 1.
			long id = execute("INSERT INTO TEST_CASE_VALIDATION_STEPS (TEST_CASE_ID, STEP_NAME, STEP_DESCRIPTION, VALIDATION_TYPE_ID, STEP_STATUS_ID, "
					+ "EXPECTED_RESULT, ACTUAL_RESULT, COMMENTS, STEP_ORDER, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, "
					+ "(SELECT COALESCE(MAX(STEP_ORDER), 0) + 1 FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ?), ?, CURRENT_TIMESTAMP)", true,
					toInteger(testCaseId), vo.getStepName().trim(), vo.getStepDescription(), toInteger(firstNonBlank(vo.getValidationTypeId(), vo.getValidationStepType())),
					toInteger(vo.getValidationStepStatus()), vo.getExpectedResult(), vo.getActualResult(), vo.getTestStepComments(), toInteger(testCaseId),
					vo.getCreatedBy());
			RequestStatus status = status(true, "Validation Step saved.");
			status.setUserObject(id);
			return status;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the validation step " + vo.getStepName(), e);
			return status(false, e.getMessage());
		}
	}

	/** Saves the step's texts and type; withStatus also its status (the mapping level form has it). */
	private static RequestStatus updateStep(TestCasesVo vo, Object stepId, boolean withStatus) {
		TestCasesVo old = findStep(stepId);
		if (old == null)
			return status(false, "Validation Step not found.");
		if (vo.getStepName() == null || vo.getStepName().trim().length() == 0)
			return status(false, "Validation Step Name is mandatory.");
		// The name check runs within the step's current test case, taken from the stored row, and
		// excludes the step itself. An update never changes STEP_ORDER or TEST_CASE_ID.
		if (stepNameTaken(old.getTestCaseId(), vo.getStepName(), stepId))
			return status(false, "Validation Step Name already exists.");
		try {
			update("UPDATE TEST_CASE_VALIDATION_STEPS SET STEP_NAME = ?, STEP_DESCRIPTION = ?, VALIDATION_TYPE_ID = ?, EXPECTED_RESULT = ?, ACTUAL_RESULT = ?, "
					+ "COMMENTS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE STEP_ID = ?", vo.getStepName().trim(),
					vo.getStepDescription(), toInteger(firstNonBlank(vo.getValidationTypeId(), vo.getValidationStepType())), vo.getExpectedResult(),
					vo.getActualResult(), vo.getTestStepComments(), firstNonBlank(vo.getModifiedBy(), vo.getCreatedBy()), toInteger(stepId));
			// Only the mapping form sends a step status; the other forms keep the stored
			// STEP_STATUS_ID.
			if (withStatus)
				update("UPDATE TEST_CASE_VALIDATION_STEPS SET STEP_STATUS_ID = ? WHERE STEP_ID = ?", toInteger(vo.getValidationStepStatus()), toInteger(stepId));
			return status(true, "Validation Step updated.");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the validation step " + stepId, e);
			return status(false, e.getMessage());
		}
	}

	private static RequestStatus deleteStep(String stepId) {
		// TestCaseGridSupport performs the delete and answers only true or false, so the status
		// gives no reason for a failure.
		return new TestCaseGridSupport().deleteValidationStep(stepId) ? status(true, "Validation Step deleted.") : status(false, "Validation Step not deleted.");
	}

	/**
	 * Deletes the test cases (restricted to the object when objectTypeId is positive) with their
	 * steps, their extended properties (key values of TESTCASE_PLAN) and their documents, and the
	 * files of those documents.
	 */
	private static RequestStatus deleteCases(List<Integer> ids, int objectTypeId, Object objectId) {
		// deleted counts only the TEST_CASES rows removed, so skipped ids add nothing to it.
		int deleted = 0;
		for (Integer id : ids) {
			TestCasesVo vo = findCase(id);
			// A missing case is skipped. When objectTypeId is positive, the case must also belong
			// to objectId, compared as text after toInteger; for example, objectId " 12" matches a
			// stored OBJECT_ID of 12.
			if (vo == null || (objectTypeId > 0 && !String.valueOf(toInteger(objectId)).equals(vo.getObjectId())))
				continue;
			// Files are removed from disk before their rows, so the paths are read while the
			// document rows still exist.
			for (TestCaseDocVo doc : query("SELECT * FROM TEST_CASE_DOCUMENTS WHERE TEST_CASE_ID = ?", ExtendableTestCaseService::toDoc, id))
				deleteFile(doc.getAttachDoc());
			try {
				// Dependent rows go first: documents, then steps, then key values, whose OBJECT_ID
				// holds the test case id as text. The test case row goes last.
				update("DELETE FROM TEST_CASE_DOCUMENTS WHERE TEST_CASE_ID = ?", id);
				update("DELETE FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ?", id);
				update("DELETE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", AMMObjectTypes.TESTCASE_PLAN_ID, String.valueOf(id));
				deleted += update("DELETE FROM TEST_CASES WHERE TEST_CASE_ID = ?", id);
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured while deleting the test case " + id, e);
				// The first SQLException ends the whole loop with a failed status carrying its
				// message, and later ids are not attempted.
				return status(false, e.getMessage());
			}
		}
		// Success means at least one test case row was deleted. For ids "4,x,9" with 9 unknown,
		// the list is [4, 9] and the answer is success with "1 test case(s) deleted.".
		return status(deleted > 0, deleted + " test case(s) deleted.");
	}

	private static List<Integer> ids(String commaSeparated) {
		List<Integer> ids = new ArrayList<Integer>();
		// Entries that are not whole numbers are dropped, so "3, x,,7" gives [3, 7], and null
		// gives an empty list.
		if (commaSeparated != null)
			for (String id : commaSeparated.split(","))
				if (toInteger(id) != null)
					ids.add(toInteger(id));
		return ids;
	}

	private static void deleteFile(String path) {
		// Only an existing regular file is deleted. A blank path or a missing file is ignored, and
		// a failed delete is logged, not thrown.
		if (path != null && path.trim().length() > 0) {
			File file = new SaferFile(path);
			if (file.isFile() && !file.delete())
				logger.log(Priority.ERROR, "Could not delete " + path);
		}
	}

	/** Deletes the folder with everything in it. */
	private static void deleteFolder(File folder) {
		// listFiles answers null for a plain file or a missing path, which ends the recursion.
		// Children are removed before the folder itself, since File.delete removes only empty
		// folders.
		File[] children = folder.listFiles();
		if (children != null)
			for (File child : children)
				deleteFolder(child);
		if (folder.exists() && !folder.delete())
			logger.log(Priority.ERROR, "Could not delete " + folder);
	}

	// ---------------------------------------------------------------- lists

	/** Test case type id to name (TEST_CASE_TYPES). */
	public HashMap<String, String> getTestCaseTypeIds() {
		// The lookup is copied into a LinkedHashMap, which keeps its iteration order, to fit the
		// HashMap return type.
		return new LinkedHashMap<String, String>(new TestCaseGridSupport().getTestCaseTypes());
	}

	/** Validation step type id to name (TEST_CASE_VALIDATION_TYPES). */
	public HashMap<String, String> getValidationTypeIds() {
		return new LinkedHashMap<String, String>(new TestCaseGridSupport().getValidationSteps());
	}

	private static HashMap<String, String> idToName(Map<String, String> nameToId) {
		// Inverts the map; if two names share an id, the name met later wins.
		HashMap<String, String> result = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> entry : nameToId.entrySet())
			result.put(entry.getValue(), entry.getKey());
		return result;
	}

	/**
	 * What the test case forms of the object offer: testCaseNamesList (the object's test case
	 * names, for the label list), and the id to name maps priorityTblData, statusTblData,
	 * testcaseTypeTblData and vldtionTypeTblData. Object 0 gives no names.
	 */
	public HashMap<String, Object> getTestCaseFormData(int objectId, int objectTypeId) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Object id 0 skips the query and gives an empty name list.
		data.put("testCaseNamesList", objectId == 0 ? new ArrayList<String>() : names(findCases(objectTypeId, objectId), false));
		data.put("priorityTblData", idToName(getTestCasePriorities()));
		data.put("statusTblData", idToName(getTestCaseStatuses()));
		data.put("testcaseTypeTblData", getTestCaseTypeIds());
		data.put("vldtionTypeTblData", getValidationTypeIds());
		return data;
	}

	/**
	 * The names of each drop-down column of the Excel sheets, by the column's header ("Type of
	 * Testing", "Validation Type", "Priority", "Status").
	 */
	public Map<String, List<String>> getDropdownValues() {
		Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		// The type lists are id-to-name maps, so their values are the names. The priority and
		// status maps are name-to-id, so their keys are the names.
		values.put(ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_TESTTYPE, new ArrayList<String>(getTestCaseTypeIds().values()));
		values.put(ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_VALIDTYPE, new ArrayList<String>(getValidationTypeIds().values()));
		values.put(ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_PRIORITY, new ArrayList<String>(getTestCasePriorities().keySet()));
		values.put(ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_STATUS, new ArrayList<String>(getTestCaseStatuses().keySet()));
		return values;
	}

	/**
	 * The style of a drop-down column's cells: each of the four master reference columns has its
	 * own fill colour (grey for other columns); a header cell is bold.
	 */
	public static CellStyle createStyle(Workbook wb, String columnName, boolean isHeader) {
		// GREY_25_PERCENT is the fill for every column other than the four drop-down columns.
		short color = IndexedColors.GREY_25_PERCENT.getIndex();
		if (ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_TESTTYPE.equals(columnName))
			color = IndexedColors.LIGHT_ORANGE.getIndex();
		else if (ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_VALIDTYPE.equals(columnName))
			color = IndexedColors.LIGHT_GREEN.getIndex();
		else if (ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_PRIORITY.equals(columnName))
			color = IndexedColors.LIGHT_YELLOW.getIndex();
		else if (ApplicationConstants.TCM_TESTCASES_EXCEL_MREF_STATUS.equals(columnName))
			color = IndexedColors.LIGHT_TURQUOISE.getIndex();
		// A new style is created on each call, and the solid fill pattern makes the colour show as
		// the cell background.
		CellStyle style = wb.createCellStyle();
		style.setFillForegroundColor(color);
		style.setFillPattern(CellStyle.SOLID_FOREGROUND);
		if (isHeader) {
			Font font = wb.createFont();
			font.setBold(true);
			style.setFont(font);
		}
		return style;
	}

	/** The table's STM_ID, 0 when the system's environment has no such table. */
	public int resolveTableId(String systemId, String environmentName, String tableName) {
		// When several rows share the name, the lowest STM_ID is returned. A non-numeric systemId
		// finds no row and also gives 0.
		Integer id = first("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? ORDER BY STM_ID",
				rs -> rs.getInt(1), toInteger(systemId), environmentName, tableName);
		return id == null ? 0 : id;
	}

	// ---------------------------------------------------------------- project level

	/** Adds a test case to the project (vo.getProjectId()); the user object is its id as text. */
	public static RequestStatus addTestCase(TestCasesVo vo) {
		RequestStatus status = insertCase(vo, PROJECT, vo.getProjectId(), null);
		if (status.isRequestSuccess())
			status.setUserObject(String.valueOf(status.getUserObject()));
		return status;
	}

	/** The names of the project's test cases (the labels a test case can be filed under). */
	public ArrayList getTestCaseLabels(String projectId) {
		return names(findCases(PROJECT, projectId), false);
	}

	public ArrayList getTestCasesByProject(String projectId) {
		return findCases(PROJECT, projectId);
	}

	public TestCasesVo getTestCaseById(String testCaseId) {
		return findCase(testCaseId);
	}

	public RequestStatus updateTestCase(TestCasesVo vo, String testCaseId) {
		return updateCase(vo, testCaseId, false);
	}

	public ArrayList getValidationStepNames(String testCaseId) {
		return names(findSteps(testCaseId), true);
	}

	public RequestStatus addValidationStep(TestCasesVo vo, String testCaseId) {
		return insertStep(vo, testCaseId);
	}

	public ArrayList getValidationSteps(String testCaseId) {
		return findSteps(testCaseId);
	}

	public TestCasesVo getValidationStepById(String stepId) {
		return findStep(stepId);
	}

	public RequestStatus updateValidationStep(TestCasesVo vo, String stepId) {
		return updateStep(vo, stepId, false);
	}

	/**
	 * Deletes the test cases (ids separated by commas) and removes each one's document folder,
	 * docPath followed by its name (names separated by commas).
	 */
	public RequestStatus deleteTestCases(String testCaseIds, String docPath, String testCaseNames) {
		// objectTypeId 0 turns off the ownership check in deleteCases, so any listed test case is
		// deleted, whatever object it belongs to.
		RequestStatus status = deleteCases(ids(testCaseIds), 0, null);
		// Folders are removed only after a successful delete, once per non-blank name. Each path
		// is docPath followed directly by the trimmed name, with no separator added, so docPath
		// must end in one: "base/" and "Smoke" give "base/Smoke".
		if (status.isRequestSuccess() && docPath != null && testCaseNames != null)
			for (String name : testCaseNames.split(","))
				if (name.trim().length() > 0)
					deleteFolder(new SaferFile(docPath + name.trim()));
		return status;
	}

	// ---------------------------------------------------------------- mapping level

	/** Adds a test case to the mapping (vo.getMapId(), else vo.getObjectId()); the user object is its id as text. */
	public RequestStatus addMapTestCase(TestCasesVo vo) {
		// The mapping id is taken from mapId, or from objectId when mapId is blank.
		RequestStatus status = insertCase(vo, MAPPING, firstNonBlank(vo.getMapId(), vo.getObjectId()), null);
		if (status.isRequestSuccess())
			status.setUserObject(String.valueOf(status.getUserObject()));
		return status;
	}

	public ArrayList getMapTestCases(String mapId, String projectId) {
		return findCases(MAPPING, mapId);
	}

	public TestCasesVo getMapTestCaseById(String testCaseId) {
		return findCase(testCaseId);
	}

	public RequestStatus updateMapTestCase(TestCasesVo vo) {
		// withMapFields true also saves the priority, the status, and the extendable and approved
		// flags.
		return updateCase(vo, vo.getTestCaseId(), true);
	}

	public RequestStatus addMapValidationStep(TestCasesVo vo) {
		return insertStep(vo, vo.getTestCaseId());
	}

	public ArrayList getMapValidationSteps(String testCaseId) {
		return findSteps(testCaseId);
	}

	public TestCasesVo getMapValidationStepById(String stepId) {
		return findStep(stepId);
	}

	public RequestStatus updateMapValidationStep(TestCasesVo vo) {
		// withStatus true also saves the step's status.
		return updateStep(vo, vo.getStepId(), true);
	}

	public RequestStatus deleteMapValidationStep(String stepId) {
		return deleteStep(stepId);
	}

	/** Deletes the mapping's test case; testCaseName is only reported. */
	public RequestStatus deleteMapTestCase(String testCaseId, String testCaseName, String mapId) {
		// Limited to the mapping: a listed test case of another object is skipped. When nothing is
		// deleted, the status fails and is logged.
		RequestStatus status = deleteCases(ids(testCaseId), MAPPING, mapId);
		if (!status.isRequestSuccess())
			logger.log(Priority.ERROR, "Test case " + testCaseName + " of map " + mapId + " not deleted: " + status.getStatusMessage());
		return status;
	}

	/** The mapping's test cases with their status, for the map testing grid. */
	public List getMapLevelTestCases(String mapId) {
		return findCases(MAPPING, mapId);
	}

	/** The mapping's test cases with their approved flag, for the approval grid. */
	public List getApprovedMapTestCases(String mapId) {
		// getMapLevelTestCases and getApprovedMapTestCases run the same query, and each row
		// carries both the status and the approved flag.
		return findCases(MAPPING, mapId);
	}

	/**
	 * Sets the statuses of the mapping's test cases from "testCaseId:statusId" pairs separated
	 * by commas; the map's own test disposition and notes are saved by the caller.
	 */
	public boolean updateMapTestStatus(String mapId, String testCaseStatusValues, String mapSpecTesting, String testingNotes) {
		// A null list changes nothing and still answers true.
		if (testCaseStatusValues == null)
			return true;
		try {
			for (String pair : testCaseStatusValues.split(",")) {
				String[] values = pair.split(":");
				// Each pair must split on ":" into exactly two parts, with a numeric test case id.
				// For example, "4:2,7:3" sets case 4 to status 2 and case 7 to status 3. A
				// non-numeric status binds null, and the WHERE clause limits every update to the
				// mapping's own test cases.
				if (values.length == 2 && toInteger(values[0]) != null)
					update("UPDATE TEST_CASES SET STATUS_ID = ? WHERE TEST_CASE_ID = ? AND OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", toInteger(values[1]),
							toInteger(values[0]), MAPPING, toInteger(mapId));
			}
			return true;
		} catch (SQLException e) {
			// The first SQLException stops the loop and the method answers false.
			logger.log(Priority.ERROR, "Exception Occured while saving the test statuses of map " + mapId + " (" + mapSpecTesting + ")", e);
			return false;
		}
	}

	/** Marks the listed test cases (ids separated by commas) of the mapping approved, its others not. */
	public boolean approveMapTestCases(String mapId, String checkedList) {
		try {
			// Every test case of the mapping is first set to 'N', then each listed id to 'Y'. So
			// "3,8" leaves exactly 3 and 8 approved, and an empty or null list leaves none
			// approved.
			update("UPDATE TEST_CASES SET IS_APPROVED = 'N' WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", MAPPING, toInteger(mapId));
			for (Integer id : ids(checkedList))
				update("UPDATE TEST_CASES SET IS_APPROVED = 'Y' WHERE TEST_CASE_ID = ? AND OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", id, MAPPING, toInteger(mapId));
			return true;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while approving the test cases of map " + mapId, e);
			return false;
		}
	}

	/** "mapName`testCaseName" (either part empty when unknown). */
	public String getActiveMapTestCaseName(String mapId, String testCaseId) {
		String mapName = first("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ?", rs -> rs.getString(1), toInteger(mapId));
		// A backtick joins the two names: map "Orders" and test case "Row Count" give "Orders`Row
		// Count". An unknown map or case gives an empty part.
		return text(mapName) + "`" + text(getTestCaseNameById(testCaseId));
	}

	// ---------------------------------------------------------------- table level

	public ArrayList getTableTestCases(int tableId, int objectTypeId) {
		// Unlike the other table methods, this one takes the object type from the caller instead
		// of using the table type.
		return findCases(objectTypeId, tableId);
	}

	/** Adds a test case to the table; the user object is its id (an Integer). */
	public RequestStatus addTableTestCase(TestCasesVo vo, int tableId) {
		RequestStatus status = insertCase(vo, TABLE, tableId, null);
		// The Long id goes through its text form to become an Integer for the table screens.
		if (status.isRequestSuccess())
			status.setUserObject(Integer.valueOf(String.valueOf(status.getUserObject())));
		return status;
	}

	public TestCasesVo getTableTestCaseById(String testCaseId) {
		return findCase(testCaseId);
	}

	public RequestStatus updateTableTestCase(TestCasesVo vo) {
		return updateCase(vo, vo.getTestCaseId(), false);
	}

	public RequestStatus addTestStep(TestCasesVo vo) {
		return insertStep(vo, vo.getTestCaseId());
	}

	public ArrayList getTableValidationSteps(String testCaseId) {
		return findSteps(testCaseId);
	}

	public TestCasesVo getTableValidationStepById(String stepId) {
		return findStep(stepId);
	}

	public RequestStatus updateTestStep(TestCasesVo vo) {
		return updateStep(vo, vo.getStepId(), false);
	}

	public RequestStatus deleteTestStep(String stepId) {
		return deleteStep(stepId);
	}

	// ---------------------------------------------------------------- Test Manager screens

	public TestCasesVo getTestCaseDetails(String testCaseId) {
		return findCase(testCaseId);
	}

	public ArrayList getValidationStepsDetails(String testCaseId) {
		return findSteps(testCaseId);
	}

	public TestCasesVo getTestCaseVo(String stepId) {
		return findStep(stepId);
	}

	/** Step id to step name of the test case, for a combo box. */
	public LinkedHashMap<String, String> getStepNames(String testCaseId) {
		LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
		// Steps come in findSteps order, which the LinkedHashMap keeps for the combo box.
		for (TestCasesVo step : findSteps(testCaseId))
			names.put(step.getStepId(), step.getStepName());
		return names;
	}

	/** Document id to document name of the test case, for a combo box. */
	public LinkedHashMap<String, String> getTestCaseDocNames(String testCaseId) {
		LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
		// With a null level, docLevelType finds no level, so every document of the test case is
		// listed.
		for (TestCaseDocVo doc : getTestCaseDocs(testCaseId, null))
			names.put(doc.getTestDocId(), doc.getTestDocName());
		return names;
	}

	public List<TestCaseDocVo> getTestDocsList(String testCaseId, String objectType) {
		return getTestCaseDocs(testCaseId, objectType);
	}

	public TestCasesForm getTestCaseForm(String docId, String objectType) {
		return getTestCaseDocForm(docId, objectType);
	}

	/**
	 * Which test cases an object of the Test Manager tree holds: a project (MMPROJECT) its own
	 * and its mappings' test cases, an environment (SMENVIRONMENT, by its SCE_ID) its tables'
	 * test cases, any other object type id the object's own test cases.
	 */
	private static Object[] scope(String objectId, String objectType) {
		// The answer is an array: element 0 is an SQL condition on alias TC, and the remaining
		// elements are its bind values in order, which params takes from it.
		Integer id = toInteger(objectId);
		// A project covers its own test cases and those of every mapping whose PROJECT_ID is the
		// project, so its id is bound twice.
		if (ApplicationConstants.TCM_OBJECT_TYPE_MM_PROJECT.equalsIgnoreCase(objectType) || AMMObjectTypes.MM_PROJECT_ID.equals(objectType))
			return new Object[] { "((TC.OBJECT_TYPE_ID = ? AND TC.OBJECT_ID = ?) OR (TC.OBJECT_TYPE_ID = ? AND TC.OBJECT_ID IN "
					+ "(SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ?)))", PROJECT, id, MAPPING, id };
		// An environment covers the test cases of its tables, found through SCE_ID in
		// SYSTEM_TABLE_METADATA.
		if (ApplicationConstants.TCM_OBJECT_TYPE_SM_ENVIRONMENT.equalsIgnoreCase(objectType) || AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectType))
			return new Object[] { "(TC.OBJECT_TYPE_ID = ? AND TC.OBJECT_ID IN (SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?))", TABLE, id };
		// Any other objectType is parsed as an object type id. A value that is not a number gives
		// null, and the condition then matches no row.
		return new Object[] { "(TC.OBJECT_TYPE_ID = ? AND TC.OBJECT_ID = ?)", toInteger(objectType), id };
	}

	/** The test cases of the user's projects (PROJECT_RESOURCES) and their mappings, and those the user created. */
	private static Object[] userScope(String userId) {
		// The user id is bound three times: as creator, through the user's PROJECT_RESOURCES rows
		// for project cases, and again for the mappings of those projects.
		return new Object[] { "(TC.CREATED_BY = ? OR (TC.OBJECT_TYPE_ID = ? AND TC.OBJECT_ID IN (SELECT PROJ_ID FROM PROJECT_RESOURCES WHERE USER_ID = ?)) "
				+ "OR (TC.OBJECT_TYPE_ID = ? AND TC.OBJECT_ID IN (SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID IN "
				+ "(SELECT PROJ_ID FROM PROJECT_RESOURCES WHERE USER_ID = ?))))", userId, PROJECT, userId, MAPPING, userId };
	}

	private static Object[] params(Object[] scope, Object... more) {
		// Drops the SQL at index 0 and appends more; for example, a project scope with "Passed"
		// gives [PROJECT, id, MAPPING, id, "Passed"].
		List<Object> values = new ArrayList<Object>(Arrays.asList(scope).subList(1, scope.length));
		values.addAll(Arrays.asList(more));
		return values.toArray();
	}

	public ArrayList getObjectTestCases(String objectId, String objectType) {
		Object[] scope = scope(objectId, objectType);
		return new ArrayList<TestCasesVo>(query(CASE_SELECT + "WHERE " + scope[0] + " ORDER BY TC.TEST_CASE_ID", ExtendableTestCaseService::toCase, params(scope)));
	}

	/** The object's test cases with the status of that name (TCM_STATUS_NULL: without status). */
	public ArrayList getObjectTestCasesByStatus(String objectId, String objectType, String statusType) {
		Object[] scope = scope(objectId, objectType);
		// A null statusType or the null-row marker selects cases with no STATUS_ID. Any other
		// value is matched against the joined status name, so a status id without a
		// TEST_CASE_STATUS row matches neither.
		if (statusType == null || ApplicationConstants.TCM_STATISTICS_OBJECT_STATUS_NULL_ROW.equals(statusType))
			return new ArrayList<TestCasesVo>(query(CASE_SELECT + "WHERE " + scope[0] + " AND TC.STATUS_ID IS NULL ORDER BY TC.TEST_CASE_ID",
					ExtendableTestCaseService::toCase, params(scope)));
		return new ArrayList<TestCasesVo>(query(CASE_SELECT + "WHERE " + scope[0] + " AND S.STATUS_NAME = ? ORDER BY TC.TEST_CASE_ID",
				ExtendableTestCaseService::toCase, params(scope, statusType)));
	}

	public ArrayList getUserTestCases(String userId) {
		Object[] scope = userScope(userId);
		return new ArrayList<TestCasesVo>(query(CASE_SELECT + "WHERE " + scope[0] + " ORDER BY TC.TEST_CASE_ID", ExtendableTestCaseService::toCase, params(scope)));
	}

	/**
	 * The projects (OBJECT_TYPE MMPROJECT) and the system environments (SMENVIRONMENT) as rows of
	 * the Test Manager tree and grid: OBJECT_ID, OBJECT_NAME, OBJECT_TYPE, OBJECT_DESCRIPTION,
	 * OBJECT_MANAGER, OBJECT_TESTCASES_COUNT, OBJECT_TESTSTEPS_COUNT, CREATED_BY,
	 * CREATED_DATETIME.
	 */
	public List<HashMap<String, String>> getProjectListMap() {
		List<HashMap<String, String>> objects = new ArrayList<HashMap<String, String>>();
		// Projects come first, then environments, each block in its own name order. Both SELECTs
		// return the same six columns by position, which object reads.
		objects.addAll(query("SELECT PROJ_ID, PROJ_NAME, PROJ_DESCR, PROJ_OWNER, CREATED_BY, CREATED_DATETIME FROM PROJECT ORDER BY PROJ_NAME",
				rs -> object(rs, ApplicationConstants.TCM_OBJECT_TYPE_MM_PROJECT)));
		// An environment's name is the system name, a dot, then the environment name. Its id is
		// SCE_ID, which scope uses for the environment branch.
		objects.addAll(query("SELECT E.SCE_ID, CONCAT(D.SYSTEM_NAME, '.', E.SYSTEM_ENVIRONMENT_NAME), E.ENVIRONMENT_INTENDED_USE_DESC, D.SYSTEM_OWNER, "
				+ "E.CREATED_BY, E.CREATED_DATETIME FROM ACTIVE_SYS_CON_ENVIRONMENTS E JOIN SYSTEM_DEFINITION_DETAILS D ON D.SYSTEM_ID = E.SYSTEM_ID "
				+ "ORDER BY D.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME", rs -> object(rs, ApplicationConstants.TCM_OBJECT_TYPE_SM_ENVIRONMENT)));
		for (HashMap<String, String> object : objects) {
			// The type stored in the row is one of the two names scope matches, so each object is
			// counted with its own scope, at a cost of two COUNT queries per object.
			Object[] scope = scope(object.get(ApplicationConstants.TCM_OBJECT_ID), object.get(ApplicationConstants.TCM_OBJECT_TYPE));
			object.put(ApplicationConstants.TCM_OBJECT_TESTCASES_COUNT, String.valueOf(count("SELECT COUNT(*) FROM TEST_CASES TC WHERE " + scope[0], params(scope))));
			object.put(ApplicationConstants.TCM_OBJECT_TESTSTEPS_COUNT, String.valueOf(count("SELECT COUNT(*) FROM TEST_CASE_VALIDATION_STEPS VS "
					+ "JOIN TEST_CASES TC ON TC.TEST_CASE_ID = VS.TEST_CASE_ID WHERE " + scope[0], params(scope))));
		}
		return objects;
	}

	private static HashMap<String, String> object(ResultSet rs, String type) throws SQLException {
		HashMap<String, String> object = new LinkedHashMap<String, String>();
		// Columns are read by position 1 to 6 so both queries can name them differently. A null
		// description, owner, creator or date becomes an empty string, while the id and name stay
		// as read.
		object.put(ApplicationConstants.TCM_OBJECT_ID, rs.getString(1));
		object.put(ApplicationConstants.TCM_OBJECT_NAME, rs.getString(2));
		object.put(ApplicationConstants.TCM_OBJECT_TYPE, type);
		object.put(ApplicationConstants.TCM_OBJECT_DESCRIPTION, text(rs.getString(3)));
		object.put(ApplicationConstants.TCM_OBJECT_OWNER, text(rs.getString(4)));
		object.put(ApplicationConstants.TCM_OBJECT_CREATED_BY, text(rs.getString(5)));
		object.put(ApplicationConstants.TCM_OBJECT_CREATED_DATETIME, text(rs.getTimestamp(6)));
		return object;
	}

	/** The projects and environments of the Test Manager tree (as getProjectListMap). */
	public List<HashMap<String, String>> getProjectsList() {
		return getProjectListMap();
	}

	/**
	 * Counts of the test cases in the scope by the level they belong to (Projects, Mappings,
	 * Tables) and of their steps (Test Steps): [{"name": ..., "object": ..., "count": n}].
	 */
	private static JSONArray levelStatistics(String scopeSql, Object[] values) {
		JSONArray json = new JSONArray();
		// Each level is [object key, display name, object type id]. The type id is appended as the
		// last bind value, after the scope's own values.
		Object[][] levels = { { ApplicationConstants.TCM_STATISTICS_OBJECT_MM_PROJECTS, ApplicationConstants.TCM_STATISTICS_OBJECT_MM_PROJECTS_STATIC_STR, PROJECT },
				{ ApplicationConstants.TCM_STATISTICS_OBJECT_MM_MAPPINGS, ApplicationConstants.TCM_STATISTICS_OBJECT_MM_MAPPINGS_STATIC_STR, MAPPING },
				{ ApplicationConstants.TCM_STATISTICS_OBJECT_SM_TABLES, ApplicationConstants.TCM_STATISTICS_OBJECT_SM_TABLES_STATIC_STR, TABLE } };
		for (Object[] level : levels) {
			List<Object> params = new ArrayList<Object>(Arrays.asList(values));
			params.add(level[2]);
			// A project scope contains only the project and mapping types, so its Tables count is
			// 0. An environment scope likewise gives counts only for Tables.
			json.put(new JSONObject().put("object", level[0]).put("name", level[1])
					.put("count", count("SELECT COUNT(*) FROM TEST_CASES TC WHERE " + scopeSql + " AND TC.OBJECT_TYPE_ID = ?", params.toArray())));
		}
		// The step count adds no type filter, so it counts the steps of every test case in the
		// scope.
		json.put(new JSONObject().put("object", ApplicationConstants.TCM_STATISTICS_OBJECT_TCM_TESTSTEPS)
				.put("name", ApplicationConstants.TCM_STATISTICS_OBJECT_TCM_TESTSTEPS_STATIC_STR)
				.put("count", count("SELECT COUNT(*) FROM TEST_CASE_VALIDATION_STEPS VS JOIN TEST_CASES TC ON TC.TEST_CASE_ID = VS.TEST_CASE_ID WHERE " + scopeSql, values)));
		return json;
	}

	/** Counts of the test cases in the scope by status: [{"name": status or TCM_STATUS_NULL, "count": n}]. */
	private static JSONArray statusStatistics(String scopeSql, Object[] values) {
		JSONArray json = new JSONArray();
		// The marker constant is written into the SQL text as a literal, so COALESCE labels the
		// group whose status name is null. That group holds both cases with no status and cases
		// whose status id has no row. Groups come sorted by their label.
		for (Object[] row : query("SELECT COALESCE(S.STATUS_NAME, '" + ApplicationConstants.TCM_STATISTICS_OBJECT_STATUS_NULL_ROW + "'), COUNT(*) FROM TEST_CASES TC "
				+ "LEFT JOIN TEST_CASE_STATUS S ON S.STATUS_ID = TC.STATUS_ID WHERE " + scopeSql + " GROUP BY S.STATUS_NAME ORDER BY 1",
				rs -> new Object[] { rs.getString(1), rs.getInt(2) }, values))
			json.put(new JSONObject().put("name", row[0]).put("count", row[1]));
		return json;
	}

	public JSONArray getAllProjectsStatistics() {
		// "1 = 1" with no bind values lets the shared builders count every test case.
		return levelStatistics("1 = 1", new Object[0]);
	}

	public JSONArray getAllProjectsStatusStatistics() {
		return statusStatistics("1 = 1", new Object[0]);
	}

	public JSONArray getObjectStatistics(String objectId, String objectType) {
		Object[] scope = scope(objectId, objectType);
		return levelStatistics((String) scope[0], params(scope));
	}

	public JSONArray getObjectStatusStatistics(String objectId, String objectType) {
		Object[] scope = scope(objectId, objectType);
		return statusStatistics((String) scope[0], params(scope));
	}

	public JSONArray getUserObjectsStatistics(String userId) {
		Object[] scope = userScope(userId);
		return levelStatistics((String) scope[0], params(scope));
	}

	public JSONArray getUserStatusStatistics(String userId) {
		Object[] scope = userScope(userId);
		return statusStatistics((String) scope[0], params(scope));
	}

	// ---------------------------------------------------------------- documents

	/** The object type of a document level ("project", "mapping", "table"), null for any other. */
	private static Integer docLevelType(String docLevel) {
		// Levels are matched ignoring case. Null or any other text gives null, which
		// getTestCaseDocs reads as no level filter.
		if ("project".equalsIgnoreCase(docLevel))
			return PROJECT;
		if ("mapping".equalsIgnoreCase(docLevel))
			return MAPPING;
		if ("table".equalsIgnoreCase(docLevel))
			return TABLE;
		return null;
	}

	private static String blankToNull(String value) {
		return value == null || value.trim().length() == 0 ? null : value;
	}

	/**
	 * Package-visible so that other classes of this package can read a test case's documents in
	 * DOC_ID order.
	 */
	static List<TestCaseDocVo> findDocs(Object testCaseId) {
		return query("SELECT * FROM TEST_CASE_DOCUMENTS WHERE TEST_CASE_ID = ? ORDER BY DOC_ID", ExtendableTestCaseService::toDoc, toInteger(testCaseId));
	}

	/**
	 * Adds the document to its test case (vo.getTestCaseId()), filed under the test case's
	 * object. A name the test case already has fails; a failure of the database, or a test case
	 * that does not exist, answers a message starting "Create failed".
	 */
	public RequestStatus addTestCaseDocument(TestCaseDocVo vo, String reqType) {
		if (vo.getTestDocName() == null || vo.getTestDocName().trim().length() == 0)
			return status(false, "Document Name is mandatory.");
		// Document names must be unique within a test case, ignoring case.
		if (count("SELECT COUNT(*) FROM TEST_CASE_DOCUMENTS WHERE TEST_CASE_ID = ? AND UPPER(DOC_NAME) = UPPER(?)", toInteger(vo.getTestCaseId()),
				vo.getTestDocName()) > 0)
			return status(false, "Document Name already exists.");
		try {
			// OBJECT_TYPE_ID and OBJECT_ID are copied from the test case row, not taken from vo,
			// so a saved document is always filed under its test case's object. If the test case
			// does not exist, the SELECT yields no row, nothing is inserted, and no key comes
			// back.
			long id = execute("INSERT INTO TEST_CASE_DOCUMENTS (TEST_CASE_ID, OBJECT_TYPE_ID, OBJECT_ID, " + DOC_COLUMNS + ", CREATED_BY, CREATED_DATETIME) "
					+ "SELECT TEST_CASE_ID, OBJECT_TYPE_ID, OBJECT_ID, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP FROM TEST_CASES WHERE TEST_CASE_ID = ?", true,
					vo.getTestDocName().trim(), vo.getTestDocType(), vo.getTestDocIntededUseDescr(), vo.getTestDocOwner(), vo.getAttachDoc(), vo.getDocumentLink(),
					vo.getApprovalFlag(), vo.getApprovedBy(), vo.getTestDocApprovalDate(), vo.getDocumentStatus(), vo.getCreatedBy(), toInteger(vo.getTestCaseId()));
			// The -1 from execute signals that empty insert; reqType only shapes this message.
			if (id < 0)
				return status(false, "Create failed: the " + reqType + " test case " + vo.getTestCaseId() + " does not exist.");
			RequestStatus status = status(true, "Document saved.");
			status.setUserObject(id);
			return status;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the test case document " + vo.getTestDocName(), e);
			return status(false, "Create failed: " + e.getMessage());
		}
	}

	/** The test case's documents; a known level ("project", "mapping", "table") keeps those of that level. */
	public List<TestCaseDocVo> getTestCaseDocs(String testCaseId, String docLevel) {
		Integer type = docLevelType(docLevel);
		if (type == null)
			return findDocs(testCaseId);
		return query("SELECT * FROM TEST_CASE_DOCUMENTS WHERE TEST_CASE_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY DOC_ID", ExtendableTestCaseService::toDoc,
				toInteger(testCaseId), type);
	}

	/** The document as the document form shows it (approval flag "1" when approval is required); empty when unknown. */
	public TestCasesForm getTestCaseDocForm(String docId, String reqType) {
		TestCasesForm form = new TestCasesForm();
		// An unknown or non-numeric docId leaves the form as constructed, with none of these
		// fields set.
		TestCaseDocVo doc = first("SELECT * FROM TEST_CASE_DOCUMENTS WHERE DOC_ID = ?", ExtendableTestCaseService::toDoc, toInteger(docId));
		if (doc == null)
			return form;
		form.setTestDocId(doc.getTestDocId());
		form.setTestCaseId(doc.getTestCaseId());
		form.setProjectId(text(doc.getProjId()));
		form.setMapId(text(doc.getMapId()));
		form.setTableId(text(doc.getTableId()));
		form.setTestDocName(text(doc.getTestDocName()));
		form.setTestDocIntededUseDescr(text(doc.getTestDocIntededUseDescr()));
		form.setTestDocOwner(text(doc.getTestDocOwner()));
		form.setTestDocApprovalDate(text(doc.getTestDocApprovalDate()));
		// Only "Y", in any case, becomes "1"; anything else, null included, becomes "0".
		form.setApprovalFlag("Y".equalsIgnoreCase(doc.getApprovalFlag()) ? "1" : "0");
		form.setApprovedBy(text(doc.getApprovedBy()));
		form.setDocumentStatus(text(doc.getDocumentStatus()));
		form.setDocumentLink(text(doc.getDocumentLink()));
		form.setAttachDoc(text(doc.getAttachDoc()));
		form.setCreatedBy(text(doc.getCreatedBy()));
		return form;
	}

	/** Saves the document's fields; a blank file keeps the attached one. */
	public boolean updateTestCaseDoc(TestCaseDocVo vo, String reqType) {
		if (vo.getTestDocName() == null || vo.getTestDocName().trim().length() == 0)
			return false;
		// The duplicate check finds the document's own test case through its DOC_ID and excludes
		// the document itself, so keeping the same name passes.
		if (count("SELECT COUNT(*) FROM TEST_CASE_DOCUMENTS WHERE TEST_CASE_ID = (SELECT TEST_CASE_ID FROM TEST_CASE_DOCUMENTS WHERE DOC_ID = ?) "
				+ "AND UPPER(DOC_NAME) = UPPER(?) AND DOC_ID <> ?", toInteger(vo.getTestDocId()), vo.getTestDocName(), toInteger(vo.getTestDocId())) > 0)
			return false;
		try {
			// A blank type or file is turned into null, and COALESCE then keeps the stored value.
			// Every other column is overwritten, with null where vo has no value. The answer is
			// true only when a row was updated.
			return update("UPDATE TEST_CASE_DOCUMENTS SET DOC_NAME = ?, DOC_TYPE = COALESCE(?, DOC_TYPE), DOC_DESCRIPTION = ?, DOC_OWNER = ?, "
					+ "DOC_OBJECT = COALESCE(?, DOC_OBJECT), DOCUMENT_LINK = ?, APPROVAL_FLAG = ?, APPROVED_BY = ?, APPROVAL_DATE = ?, DOCUMENT_STATUS = ?, "
					+ "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE DOC_ID = ?", vo.getTestDocName().trim(),
					blankToNull(vo.getTestDocType()), vo.getTestDocIntededUseDescr(), vo.getTestDocOwner(), blankToNull(vo.getAttachDoc()), vo.getDocumentLink(),
					vo.getApprovalFlag(), vo.getApprovedBy(), vo.getTestDocApprovalDate(), vo.getDocumentStatus(), vo.getLastModifiedBy(),
					toInteger(vo.getTestDocId())) > 0;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the test case document " + vo.getTestDocId(), e);
			return false;
		}
	}

	/** The attached file of the test case's document ("" when it has none), null when the document is not found. */
	public String getTestCaseDocPath(String testCaseId, String docId, String docType) {
		// Both ids must match the same row. COALESCE turns a document without a file into "", and
		// first answers null when no row matches.
		return first("SELECT COALESCE(DOC_OBJECT, '') FROM TEST_CASE_DOCUMENTS WHERE DOC_ID = ? AND TEST_CASE_ID = ?", rs -> rs.getString(1),
				toInteger(docId), toInteger(testCaseId));
	}

	public boolean deleteTestCaseDoc(String testCaseId, String docId, String docType) {
		try {
			// Only the row is deleted here; unlike deleteCases, this does not remove the attached
			// file from disk.
			return update("DELETE FROM TEST_CASE_DOCUMENTS WHERE DOC_ID = ? AND TEST_CASE_ID = ?", toInteger(docId), toInteger(testCaseId)) > 0;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the " + docType + " test case document " + docId, e);
			return false;
		}
	}

	public String getTestCaseNameById(String testCaseId) {
		return first("SELECT TEST_CASE_NAME FROM TEST_CASES WHERE TEST_CASE_ID = ?", rs -> rs.getString(1), toInteger(testCaseId));
	}

	/**
	 * Saves the screen shot (a data URL "data:image/png;base64,...") as a PNG file in the folder
	 * and attaches it to the mapping's test case.
	 */
	public RequestStatus saveScreenShot(String canvasData, String docPath, String createdBy, String mapId, String testCaseId) {
		// A null image, or a test case id that is not a whole number, stops the method before
		// anything is written. The folder is created together with its parents when it is missing.
		if (canvasData == null || toInteger(testCaseId) == null)
			return status(false, "No screen shot to save.");
		File folder = new SaferFile(docPath);
		if (!folder.exists() && !folder.mkdirs())
			return status(false, "Could not create the folder " + docPath);
		// File names are "ScreenShot_" plus the local time in yyyyMMdd_HHmmss. When that name is
		// taken, _1, _2 and so on are tried until a free name is found.
		String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String name = "ScreenShot_" + stamp + ".png";
		File file = new SaferFile(docPath + File.separator + name);
		for (int n = 1; file.exists(); n++) {
			name = "ScreenShot_" + stamp + "_" + n + ".png";
			file = new SaferFile(docPath + File.separator + name);
		}
		try {
			// Everything up to and including the first comma, the data URL prefix, is cut off
			// before Base64 decoding; with no comma, indexOf gives -1 and the whole text is
			// decoded. Text that is not Base64 throws IllegalArgumentException, which is caught
			// together with the write's IOException.
			Files.write(file.toPath(), Base64.getDecoder().decode(canvasData.substring(canvasData.indexOf(',') + 1).trim()));
		} catch (IOException | IllegalArgumentException e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the screen shot of test case " + testCaseId, e);
			return status(false, e.getMessage());
		}
		TestCaseDocVo doc = new TestCaseDocVo();
		doc.setTestCaseId(testCaseId);
		// mapId is set on the record, but addTestCaseDocument takes the object from the test case
		// row, so the file is filed under whatever object that test case belongs to.
		doc.setMapId(mapId);
		doc.setTestDocName(name);
		doc.setTestDocType("png");
		doc.setAttachDoc(file.getPath());
		doc.setApprovalFlag("N");
		doc.setDocumentStatus("In Progress");
		doc.setCreatedBy(createdBy);
		return addTestCaseDocument(doc, "mapping");
	}

	// ---------------------------------------------------------------- Excel export and import

	private static final ThreadLocal<DataFormatter> FORMATTER = ThreadLocal.withInitial(DataFormatter::new);

	private static List<String> headers(String... lists) {
		List<String> headers = new ArrayList<String>();
		// Each list is cut with String.split, so TCM_STRING_SEPERATOR is read as a regular
		// expression. Blank entries are dropped, the rest are trimmed, and the lists are joined in
		// the order given.
		for (String list : lists)
			for (String header : list.split(ApplicationConstants.TCM_STRING_SEPERATOR))
				if (header.trim().length() > 0)
					headers.add(header.trim());
		return headers;
	}

	/** The test case's value of a column of the Test Cases sheet. */
	private static String caseValue(TestCasesVo vo, String header) {
		// A header that no case names falls through to logValue, so the four audit columns work on
		// both sheets, and any other header yields "".
		switch (header) {
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_NAME: return vo.getTestCaseName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_LABEL: return vo.getTestCaseLabel();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_TYPE: return vo.getTestTypeName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_PRIORITY_TYPE: return vo.getPriorityName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE: return vo.getStatusName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION: return vo.getDescription();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT: return vo.getTestSQLScript();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT: return vo.getTestCaseExpectedResult();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT: return vo.getTestCaseActualResult();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS: return vo.getTestCaseComments();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY: return vo.getExtendable();
		default: return logValue(vo, header);
		}
	}

	/** The step's value of a column of the Validation Steps sheet. */
	private static String stepValue(TestCasesVo vo, String header) {
		switch (header) {
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_NAME: return vo.getTestCaseName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_NAME: return vo.getStepName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_TYPE: return vo.getValidationTypeName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE: return vo.getStatusName();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION: return vo.getStepDescription();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_EXPECTED_RESULT: return vo.getExpectedResult();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_ACTUALRESULT: return vo.getActualResult();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS: return vo.getTestStepComments();
		default: return logValue(vo, header);
		}
	}

	private static String logValue(TestCasesVo vo, String header) {
		switch (header) {
		case ApplicationConstants.TCM_TESTCASES_EXCEL_CREATED_BY: return vo.getCreatedBy();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_CREATED_ON: return vo.getCreatedDate();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_MODIFIED_BY: return vo.getModifiedBy();
		case ApplicationConstants.TCM_TESTCASES_EXCEL_MODIFIED_ON: return vo.getModifiedDate();
		default: return "";
		}
	}

	/**
	 * The object's test cases ("TEST_CASES_ARRAY") and their steps ("TEST_STEPS_ARRAY"), each a
	 * map of sheet column to text; the mapping level has the priority, status and extendable
	 * columns too.
	 */
	private static Map<String, Object> exportData(int objectTypeId, Object objectId, boolean mapLevel) {
		// The column lists come from the header constants, with the shared audit (log) headers
		// appended after the case or step headers.
		List<String> caseHeaders = headers(mapLevel ? ApplicationConstants.TCM_MAP_TESTCASES_SHEETHEADERS : ApplicationConstants.TCM_TESTCASES_SHEETHEADERS,
				ApplicationConstants.TCM_TESTCASES_LOG_SHEETHEADERS);
		List<String> stepHeaders = headers(mapLevel ? ApplicationConstants.TCM_MAP_TESTSTEPS_SHEETHEADERS : ApplicationConstants.TCM_TESTSTEPS_SHEETHEADERS,
				ApplicationConstants.TCM_TESTCASES_LOG_SHEETHEADERS);
		List<Map<String, String>> cases = new ArrayList<Map<String, String>>();
		List<Map<String, String>> steps = new ArrayList<Map<String, String>>();
		// Steps are read with one query per test case and gathered into one flat list, in test
		// case order and then in step order.
		for (TestCasesVo vo : findCases(objectTypeId, objectId)) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			// text() turns a null field into "", so every row carries every header key.
			for (String header : caseHeaders)
				row.put(header, text(caseValue(vo, header)));
			cases.add(row);
			for (TestCasesVo step : findSteps(vo.getTestCaseId())) {
				Map<String, String> stepRow = new LinkedHashMap<String, String>();
				for (String header : stepHeaders)
					stepRow.put(header, text(stepValue(step, header)));
				steps.add(stepRow);
			}
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("TEST_CASES_ARRAY", cases);
		data.put("TEST_STEPS_ARRAY", steps);
		return data;
	}

	/** The export of a project's (testLevel other than "table") or a table's test cases. */
	public Map<String, Object> getTestCaseData(String id, String testLevel) {
		// Only "table" (case ignored) selects the table type; any other testLevel, null included,
		// exports a project's test cases.
		return exportData("table".equalsIgnoreCase(testLevel) ? TABLE : PROJECT, id, false);
	}

	/**
	 * The export of the mapping's test cases, with their extended properties (key values of
	 * TESTCASE_PLAN): "KEY_VALUE_HEADERS" the property keys, "TEST_CASE_KEYVALUES" one map of test
	 * case name to its properties.
	 */
	public Map<String, Object> getMapTestCaseExportData(String mapId) {
		Map<String, Object> data = exportData(MAPPING, mapId, true);
		// ADS_KEY_VALUE holds the test case id as text in OBJECT_ID, hence the CAST in the
		// subquery. Each header KeyValue carries a key name only.
		data.put("KEY_VALUE_HEADERS", query("SELECT DISTINCT KEY_NAME FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN "
				+ "(SELECT CAST(TEST_CASE_ID AS VARCHAR) FROM TEST_CASES WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?) ORDER BY KEY_NAME",
				rs -> new KeyValue(rs.getString(1)), AMMObjectTypes.TESTCASE_PLAN_ID, MAPPING, toInteger(mapId)));
		Map<String, List<KeyValue>> keyValues = new LinkedHashMap<String, List<KeyValue>>();
		// One query per test case reads its key values in KV_ORDER, then KV_ID order. The map is
		// keyed by test case name, in findCases order.
		for (TestCasesVo vo : findCases(MAPPING, mapId))
			keyValues.put(vo.getTestCaseName(), query("SELECT KEY_NAME, KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? ORDER BY KV_ORDER, KV_ID",
					rs -> new KeyValue(rs.getString(1), rs.getString(2)), AMMObjectTypes.TESTCASE_PLAN_ID, String.valueOf(vo.getTestCaseId())));
		List<Map<String, List<KeyValue>>> keyValueList = new ArrayList<Map<String, List<KeyValue>>>();
		// The single map is wrapped in a one-element list under TEST_CASE_KEYVALUES.
		keyValueList.add(keyValues);
		data.put("TEST_CASE_KEYVALUES", keyValueList);
		return data;
	}

	/** Column header to column index, from the sheet's first row. */
	public static Map<String, Integer> parseTestCaseSheet(Sheet sheet) {
		Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		// Row 0 is always read as the header, whatever the sheet's first row number. A header text
		// that appears twice keeps the later column index.
		Row header = sheet == null ? null : sheet.getRow(0);
		if (header != null)
			for (Cell cell : header) {
				String name = FORMATTER.get().formatCellValue(cell).trim();
				if (name.length() > 0)
					columns.put(name, cell.getColumnIndex());
			}
		return columns;
	}

	private static String cell(Row row, Map<String, Integer> columns, String header) {
		Integer index = columns.get(header);
		// A missing row, or a header the sheet lacks, reads as "". Cell text is trimmed after
		// DataFormatter renders it.
		return row == null || index == null ? "" : FORMATTER.get().formatCellValue(row.getCell(index)).trim();
	}

	private static boolean blankRow(Row row, Map<String, Integer> columns) {
		// Only the mapped columns are inspected, so text outside them does not make a row count as
		// filled. A null row is blank.
		for (String header : columns.keySet())
			if (cell(row, columns, header).length() > 0)
				return false;
		return true;
	}

	/** The id of the name (compared ignoring case) in a name to id map; null for a blank name, "" for an unknown one. */
	private static String lookup(Map<String, String> nameToId, String name) {
		// A blank name answers null, meaning no value was given. A name found ignoring case and
		// surrounding blanks answers its id, so "high" finds the id of "High". An unknown name
		// answers "", which the parse methods report as invalid.
		if (name.length() == 0)
			return null;
		for (Map.Entry<String, String> entry : nameToId.entrySet())
			if (entry.getKey() != null && entry.getKey().trim().equalsIgnoreCase(name))
				return entry.getValue();
		return "";
	}

	private boolean isTemplate(Workbook workbook, boolean mapLevel) {
		Sheet cases = workbook.getSheet(ApplicationConstants.TCM_TESTCASES_SHEETNAME);
		Sheet steps = workbook.getSheet(ApplicationConstants.TCM_TESTSTEPS_SHEETNAME);
		// Both sheets must exist under their fixed names, and each must carry the mandatory
		// headers of its level.
		if (cases == null || steps == null)
			return false;
		Map<String, Integer> caseColumns = parseTestCaseSheet(cases);
		Map<String, Integer> stepColumns = parseTestCaseSheet(steps);
		if (!caseColumns.keySet().containsAll(headers(mapLevel ? ApplicationConstants.TCM_MAP_TESTCASES_MANDATORY_SHEETHEADERS
				: ApplicationConstants.TCM_TESTCASES_MANDATORY_SHEETHEADERS)))
			return false;
		if (!stepColumns.keySet().containsAll(headers(mapLevel ? ApplicationConstants.TCM_MAP_TESTSTEPS_MANDATORY_SHEETHEADERS
				: ApplicationConstants.TCM_TESTSTEPS_MANDATORY_SHEETHEADERS)))
			return false;
		// The Extendable column must be present exactly when mapLevel is true. So a mapping
		// template fails isValidTemplate, and a project or table template fails
		// isValidMapTemplate.
		return caseColumns.containsKey(ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY) == mapLevel;
	}

	/** A project or table template: both sheets with their mandatory columns, and no Extendable column. */
	public boolean isValidTemplate(Workbook workbook) {
		return isTemplate(workbook, false);
	}

	/** A mapping template: both sheets with their mandatory columns, and the Extendable column. */
	public boolean isValidMapTemplate(Workbook workbook) {
		return isTemplate(workbook, true);
	}

	/** The test cases of the sheet; a row with a missing name or an unknown list value carries the reason as its message. */
	private List<TestCasesVo> parseCases(Sheet sheet, Map<String, Integer> columns, String userId, boolean mapLevel) {
		// getTestCaseTypeIds maps id to name; idToName turns it round into the name-to-id map that
		// lookup needs.
		Map<String, String> types = idToName(getTestCaseTypeIds());
		List<TestCasesVo> cases = new ArrayList<TestCasesVo>();
		// Rows are read from index 1 up to the last row; a null sheet gives an empty list.
		for (int r = 1; sheet != null && r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (blankRow(row, columns))
				continue;
			StringBuilder message = new StringBuilder();
			TestCasesVo vo = new TestCasesVo();
			vo.setTestCaseName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_NAME));
			vo.setTestCaseLabel(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_LABEL));
			vo.setDescription(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION));
			vo.setTestSQLScript(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT));
			vo.setTestCaseExpectedResult(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT));
			vo.setTestCaseActualResult(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT));
			vo.setTestCaseComments(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS));
			vo.setTestTypeName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_TYPE));
			// A blank type stays null, which is accepted; an unknown type becomes "", which is
			// flagged just below.
			vo.setTestCaseTypeId(lookup(types, vo.getTestTypeName()));
			vo.setCreatedBy(userId);
			if (vo.getTestCaseName().length() == 0)
				message.append("Test Case Name is mandatory. ");
			if ("".equals(vo.getTestCaseTypeId()))
				message.append("Type of Testing is invalid. ");
			if (mapLevel) {
				vo.setPriorityName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_PRIORITY_TYPE));
				// Each map-level row queries the priority and status tables again for its lookups.
				vo.setPriorityId(lookup(getTestCasePriorities(), vo.getPriorityName()));
				vo.setStatusName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE));
				vo.setStatusId(lookup(getTestCaseStatuses(), vo.getStatusName()));
				String extendable = cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY);
				// Y, yes, true and 1, in any case, give "Y"; anything else, blank included, gives
				// "N".
				vo.setExtendable(extendable.matches("(?i)y|yes|true|1") ? "Y" : "N");
				if ("".equals(vo.getPriorityId()))
					message.append("Priority is invalid. ");
				if ("".equals(vo.getStatusId()))
					message.append("Status is invalid. ");
			}
			// Rows with problems are still returned, carrying the joined reasons, and importCases
			// skips inserting any test case whose message is set.
			if (message.length() > 0)
				vo.setMessage(message.toString().trim());
			cases.add(vo);
		}
		return cases;
	}

	/**
	 * The steps of the sheet by test case name; rows without test case or step name, or with an
	 * unknown list value, are under "INVALID_STEPS" with the reason as message.
	 */
	private Map<String, List<TestCasesVo>> parseSteps(Sheet sheet, Map<String, Integer> columns, boolean mapLevel) {
		// As in parseCases, the validation type map is inverted to name-to-id for lookup.
		Map<String, String> types = idToName(getValidationTypeIds());
		Map<String, List<TestCasesVo>> steps = new LinkedHashMap<String, List<TestCasesVo>>();
		List<TestCasesVo> invalid = new ArrayList<TestCasesVo>();
		for (int r = 1; sheet != null && r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (blankRow(row, columns))
				continue;
			StringBuilder message = new StringBuilder();
			TestCasesVo vo = new TestCasesVo();
			vo.setTestCaseName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_NAME));
			vo.setStepName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_NAME));
			vo.setStepDescription(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION));
			vo.setExpectedResult(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_EXPECTED_RESULT));
			vo.setActualResult(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_ACTUALRESULT));
			vo.setTestStepComments(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS));
			vo.setValidationTypeName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTSTEP_TYPE));
			vo.setValidationTypeId(lookup(types, vo.getValidationTypeName()));
			if (vo.getTestCaseName().length() == 0)
				message.append("Test Case Name is mandatory. ");
			if (vo.getStepName().length() == 0)
				message.append("Validation Step Name is mandatory. ");
			if ("".equals(vo.getValidationTypeId()))
				message.append("Validation Type is invalid. ");
			if (mapLevel) {
				vo.setStatusName(cell(row, columns, ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE));
				vo.setValidationStepStatus(lookup(getTestCaseStatuses(), vo.getStatusName()));
				if ("".equals(vo.getValidationStepStatus()))
					message.append("Status is invalid. ");
			}
			// A row with any problem goes to the invalid list and joins no group.
			if (message.length() > 0) {
				vo.setMessage(message.toString().trim());
				invalid.add(vo);
			} else {
				// Valid steps are grouped by the test case name exactly as written in the sheet.
				// Groups keep first-seen order and steps keep row order.
				steps.computeIfAbsent(vo.getTestCaseName(), name -> new ArrayList<TestCasesVo>()).add(vo);
			}
		}
		// The invalid steps are put last, under "INVALID_STEPS", so that key is present even when
		// the list is empty.
		steps.put("INVALID_STEPS", invalid);
		return steps;
	}

	public List<TestCasesVo> parseTestCases(Sheet sheet, Map<String, Integer> columns, String userId) {
		return parseCases(sheet, columns, userId, false);
	}

	public List<TestCasesVo> parseMapTestCases(Sheet sheet, Map<String, Integer> columns, String userId) {
		return parseCases(sheet, columns, userId, true);
	}

	public Map<String, List<TestCasesVo>> parseValidationSteps(Sheet sheet, Map<String, Integer> columns) {
		return parseSteps(sheet, columns, false);
	}

	public Map<String, List<TestCasesVo>> parseMapValidationSteps(Sheet sheet, Map<String, Integer> columns) {
		return parseSteps(sheet, columns, true);
	}

	/**
	 * Adds each test case with its steps to the object; "FAILED_CASES" and "FAILED_STEPS" hold
	 * those not added, each with the reason as message (a failed test case's steps fail too).
	 */
	private static Map<String, List<TestCasesVo>> importCases(Map<TestCasesVo, List<TestCasesVo>> record, int objectTypeId, String objectId, String userId) {
		List<TestCasesVo> failedCases = new ArrayList<TestCasesVo>();
		List<TestCasesVo> failedSteps = new ArrayList<TestCasesVo>();
		for (Map.Entry<TestCasesVo, List<TestCasesVo>> entry : record.entrySet()) {
			TestCasesVo testCase = entry.getKey();
			Object testCaseId = null;
			// Only a test case without a parse message is inserted. Its id, a Long taken from
			// insertCase's user object, is what its steps are attached to.
			if (testCase.getMessage() == null) {
				testCase.setCreatedBy(userId);
				RequestStatus status = insertCase(testCase, objectTypeId, objectId, null);
				if (status.isRequestSuccess())
					testCaseId = status.getUserObject();
				else
					testCase.setMessage(status.getStatusMessage());
			}
			// A test case that was not inserted fails all of its steps with a message naming it,
			// and none of those steps is tried.
			if (testCaseId == null) {
				failedCases.add(testCase);
				for (TestCasesVo step : entry.getValue()) {
					step.setMessage("Test Case " + testCase.getTestCaseName() + " is not imported.");
					failedSteps.add(step);
				}
				continue;
			}
			// Steps are inserted in list order, so their STEP_ORDER follows the sheet's row order.
			// Each failure keeps its own reason, and the remaining steps are still tried.
			for (TestCasesVo step : entry.getValue()) {
				step.setCreatedBy(userId);
				RequestStatus status = insertStep(step, testCaseId);
				if (!status.isRequestSuccess()) {
					step.setMessage(status.getStatusMessage());
					failedSteps.add(step);
				}
			}
		}
		Map<String, List<TestCasesVo>> result = new HashMap<String, List<TestCasesVo>>();
		// Both keys are always present, with empty lists when everything was imported.
		result.put("FAILED_CASES", failedCases);
		result.put("FAILED_STEPS", failedSteps);
		return result;
	}

	public Map<String, List<TestCasesVo>> importTestCases(Map<TestCasesVo, List<TestCasesVo>> record, String projectId, String userId) {
		return importCases(record, PROJECT, projectId, userId);
	}

	public Map<String, List<TestCasesVo>> importMapTestCases(Map<TestCasesVo, List<TestCasesVo>> record, String mapId, String userId) {
		return importCases(record, MAPPING, mapId, userId);
	}

	public Map<String, List<TestCasesVo>> importTableTestCases(Map<TestCasesVo, List<TestCasesVo>> record, String tableId, String userId) {
		return importCases(record, TABLE, tableId, userId);
	}

	/** The rows not imported, in the uploaded sheets' columns, with a Remarks column giving why. */
	public Workbook buildErrorWorkbook(List<TestCasesVo> failedCases, List<TestCasesVo> failedSteps, Map<String, Integer> caseColumns,
			Map<String, Integer> stepColumns) {
		Workbook workbook = new XSSFWorkbook();
		// Both sheets take the fixed sheet names used by the upload template, with the uploaded
		// columns of each.
		errorSheet(workbook.createSheet(ApplicationConstants.TCM_TESTCASES_SHEETNAME), failedCases, caseColumns, false);
		errorSheet(workbook.createSheet(ApplicationConstants.TCM_TESTSTEPS_SHEETNAME), failedSteps, stepColumns, true);
		return workbook;
	}

	private static void errorSheet(Sheet sheet, List<TestCasesVo> rows, Map<String, Integer> columns, boolean steps) {
		// The remarks column sits one past the highest mapped column index, so columns at 0 to 6
		// put it at 7; with no columns it is column 0.
		int remarks = columns.isEmpty() ? 0 : Collections.max(columns.values()) + 1;
		Row header = sheet.createRow(0);
		// Headers and values are written back at their uploaded indexes, so gaps between columns
		// stay empty.
		for (Map.Entry<String, Integer> column : columns.entrySet())
			header.createCell(column.getValue()).setCellValue(column.getKey());
		header.createCell(remarks).setCellValue(ApplicationConstants.TCM_TESTCASES_EXCEL_REMARKS);
		for (int i = 0; i < rows.size(); i++) {
			Row row = sheet.createRow(i + 1);
			// Values come back from the parsed records through caseValue or stepValue, so a column
			// that neither method knows comes out empty.
			for (Map.Entry<String, Integer> column : columns.entrySet())
				row.createCell(column.getValue()).setCellValue(text(steps ? stepValue(rows.get(i), column.getKey()) : caseValue(rows.get(i), column.getKey())));
			row.createCell(remarks).setCellValue(text(rows.get(i).getMessage()));
		}
	}

	// ---------------------------------------------------------------- test case types

	private static TestCasesVo toType(ResultSet rs) throws SQLException {
		TestCasesVo vo = new TestCasesVo();
		vo.setTestCaseTypeId(rs.getString("TEST_CASE_TYPE_ID"));
		vo.setTestTypeName(rs.getString("TEST_CASE_TYPE_NAME"));
		vo.setDescription(rs.getString("DESCRIPTION"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(text(rs.getTimestamp("CREATED_DATETIME")));
		vo.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setModifiedDate(text(rs.getTimestamp("LAST_MODIFIED_DATETIME")));
		return vo;
	}

	/** The test case type of that name; an empty one when there is none. */
	public TestCasesVo findTestCaseType(String name) {
		// The name must match exactly; unlike typeNameTaken, this does not ignore case.
		TestCasesVo vo = first("SELECT * FROM TEST_CASE_TYPES WHERE TEST_CASE_TYPE_NAME = ?", ExtendableTestCaseService::toType, name);
		return vo == null ? new TestCasesVo() : vo;
	}

	public List<TestCasesVo> loadTestCaseTypeNames() {
		return query("SELECT * FROM TEST_CASE_TYPES ORDER BY TEST_CASE_TYPE_NAME", ExtendableTestCaseService::toType);
	}

	public List<TestCasesVo> getTestCaseTypeList() {
		return loadTestCaseTypeNames();
	}

	private static boolean typeNameTaken(String name, String oldName) {
		// Names are compared ignoring case, except that the row whose exact name is oldName is
		// left out. So a type can be saved under its own name, or with only its case changed.
		return count("SELECT COUNT(*) FROM TEST_CASE_TYPES WHERE UPPER(TEST_CASE_TYPE_NAME) = UPPER(?) AND TEST_CASE_TYPE_NAME <> ?", name,
				oldName == null ? "" : oldName) > 0;
	}

	/** Adds the type (vo.getTestTypeName(), vo.getDescription()); a blank or taken name fails. */
	public RequestStatus addTestCaseType(TestCasesVo vo) {
		if (vo.getTestTypeName() == null || vo.getTestTypeName().trim().length() == 0)
			return status(false, "Test Case Type Name is mandatory.");
		if (typeNameTaken(vo.getTestTypeName().trim(), null))
			return status(false, "Test Case Type Name already exists.");
		try {
			// The new id is computed inside the INSERT as the highest id plus one. With ids 1, 2
			// and 7 the new type gets 8, and an empty table starts at 1.
			update("INSERT INTO TEST_CASE_TYPES (TEST_CASE_TYPE_ID, TEST_CASE_TYPE_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME) "
					+ "SELECT COALESCE(MAX(TEST_CASE_TYPE_ID), 0) + 1, ?, ?, ?, CURRENT_TIMESTAMP FROM TEST_CASE_TYPES", vo.getTestTypeName().trim(),
					vo.getDescription(), vo.getCreatedBy());
			MastersBag.reloadTestCaseTypes();
			return status(true, "Test Case Type saved successfully.");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the test case type " + vo.getTestTypeName(), e);
			return status(false, e.getMessage());
		}
	}

	/** Renames the type named oldName and sets its description. */
	public RequestStatus updateTestCaseType(TestCasesVo vo, String oldName) {
		if (vo.getTestTypeName() == null || vo.getTestTypeName().trim().length() == 0)
			return status(false, "Test Case Type Name is mandatory.");
		if (typeNameTaken(vo.getTestTypeName().trim(), oldName))
			return status(false, "Test Case Type Name already exists.");
		try {
			// The row is found by its old name, not by its id, and the reload below runs whether
			// or not a row matched.
			int updated = update("UPDATE TEST_CASE_TYPES SET TEST_CASE_TYPE_NAME = ?, DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP "
					+ "WHERE TEST_CASE_TYPE_NAME = ?", vo.getTestTypeName().trim(), vo.getDescription(), firstNonBlank(vo.getModifiedBy(), vo.getCreatedBy()), oldName);
			MastersBag.reloadTestCaseTypes();
			return updated > 0 ? status(true, "Test Case Type updated successfully.") : status(false, "Test Case Type " + oldName + " not found.");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the test case type " + oldName, e);
			return status(false, e.getMessage());
		}
	}

	/** Deletes the type unless a test case has it. */
	public RequestStatus deleteTestCaseType(String testCaseTypeId) {
		// The type is deleted only when no test case uses it. Otherwise the message gives the
		// number of users, for example "used by 3 test case(s).".
		int used = count("SELECT COUNT(*) FROM TEST_CASES WHERE TEST_CASE_TYPE_ID = ?", toInteger(testCaseTypeId));
		if (used > 0)
			return status(false, "The Test Case Type is used by " + used + " test case(s).");
		try {
			int deleted = update("DELETE FROM TEST_CASE_TYPES WHERE TEST_CASE_TYPE_ID = ?", toInteger(testCaseTypeId));
			MastersBag.reloadTestCaseTypes();
			return deleted > 0 ? status(true, "Test Case Type deleted successfully.") : status(false, "Test Case Type not found.");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the test case type " + testCaseTypeId, e);
			return status(false, e.getMessage());
		}
	}

	// ---------------------------------------------------------------- HP ALM

	/** Signs in with the saved ALM configuration when not connected; false when that fails or none is configured. */
	private static boolean almConnected() {
		try {
			// setConfig is tried only while the shared AlmConnector.connection is null. A
			// RuntimeException from it is logged, and the answer depends only on whether a
			// connection exists afterwards.
			if (AlmConnector.connection == null)
				AlmConnector.setConfig(new HPALMConfig());
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "The ALM configuration could not be read", e);
		}
		return AlmConnector.connection != null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> almEntities(Map<String, Object> resource) {
		// A response without "entities" gives an empty list, so callers can loop over the result
		// without a null check.
		List<Map<String, String>> entities = (List<Map<String, String>>) resource.get("entities");
		return entities == null ? new ArrayList<Map<String, String>>() : entities;
	}

	@SuppressWarnings("unchecked")
	private static String almError(Map<String, Object> resource) {
		// null means the response carries no ErrorMessage entry.
		Map<String, String> error = (Map<String, String>) resource.get("ErrorMessage");
		return error == null ? null : error.get("ErrorMessage");
	}

	/**
	 * The tree XML of an ALM test folder (folderId, "0" the root): its folders, which load their
	 * children on opening, and its tests (ids prefixed "T"); no items when ALM is not connected.
	 */
	public String getAlmTree(String folderId) {
		// A non-numeric or null folderId queries the root "0", while the tree id attribute echoes
		// folderId as given. Every id and name is encoded with ESAPI's XML attribute encoder
		// before it goes into the XML.
		String parent = toInteger(folderId) == null ? "0" : String.valueOf(toInteger(folderId));
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><tree id='")
				.append(ESAPI.encoder().encodeForXMLAttribute(folderId == null ? "0" : folderId)).append("'>");
		if (almConnected()) {
			AlmConnector alm = AlmConnector.getInstance();
			// Folders are listed before tests. Folders are marked child='1' so the tree can open
			// them; tests are marked child='0' and get a "T" before their id.
			for (Map<String, String> folder : almEntities(alm.getResource("test-folders", parent)))
				xml.append("<item id='").append(ESAPI.encoder().encodeForXMLAttribute(text(folder.get("id")))).append("' text='")
						.append(ESAPI.encoder().encodeForXMLAttribute(text(folder.get("name")))).append("' child='1'/>");
			for (Map<String, String> test : almEntities(alm.getResource("tests", parent)))
				xml.append("<item id='T").append(ESAPI.encoder().encodeForXMLAttribute(text(test.get("id")))).append("' text='")
						.append(ESAPI.encoder().encodeForXMLAttribute(text(test.get("name")))).append("' child='0'/>");
		}
		return xml.append("</tree>").toString();
	}

	/**
	 * Saves the chosen ALM tests as test cases of the object: tests is a JSON array of {"id",
	 * "name", "description"}, steps a JSON object of test id to its steps [{"name", "description",
	 * "expected"}]; a test not in steps gets its design steps from ALM.
	 */
	public void importTestCasesFromAlm(String tests, String steps, String objectId, String objectTypeId, String userName) {
		// A non-numeric objectTypeId, or no tests, stops the import with a log line. Malformed
		// JSON in tests or steps throws org.json's unchecked JSONException to the caller.
		if (toInteger(objectTypeId) == null || tests == null || tests.trim().length() == 0) {
			logger.log(Priority.ERROR, "No ALM tests, or no object type, to import into object " + objectId);
			return;
		}
		JSONArray testArray = new JSONArray(tests);
		JSONObject stepsByTest = steps == null || steps.trim().length() == 0 ? new JSONObject() : new JSONObject(steps);
		for (int i = 0; i < testArray.length(); i++) {
			JSONObject test = testArray.getJSONObject(i);
			TestCasesVo vo = new TestCasesVo();
			vo.setTestCaseName(test.optString("name"));
			vo.setDescription(test.optString("description"));
			vo.setCreatedBy(userName);
			// The ALM test id is stored as the test case's ALM_ID. A case that fails is logged,
			// and its steps are skipped.
			RequestStatus status = insertCase(vo, toInteger(objectTypeId), objectId, test.optString("id"));
			if (!status.isRequestSuccess()) {
				logger.log(Priority.ERROR, "ALM test " + test.optString("name") + " not imported: " + status.getStatusMessage());
				continue;
			}
			// Steps are looked up by the test's id as text. When none were sent, the test's design
			// steps are fetched from ALM; if ALM is not connected, the case gets no steps.
			JSONArray testSteps = stepsByTest.optJSONArray(test.optString("id"));
			if (testSteps == null) {
				testSteps = new JSONArray();
				// Each ALM field map is wrapped as a JSONObject, so the loop below reads name,
				// description and expected the same way as for steps the caller sent. optString
				// gives "" for a missing field.
				if (almConnected())
					for (Map<String, String> step : almEntities(AlmConnector.getInstance().getResource("design-steps", test.optString("id"))))
						testSteps.put(new JSONObject(step));
			}
			for (int j = 0; j < testSteps.length(); j++) {
				JSONObject step = testSteps.getJSONObject(j);
				TestCasesVo stepVo = new TestCasesVo();
				stepVo.setStepName(step.optString("name"));
				stepVo.setStepDescription(step.optString("description"));
				stepVo.setExpectedResult(step.optString("expected"));
				stepVo.setCreatedBy(userName);
				// The new test case's id, a Long in the user object, ties each step to it. Step
				// failures are logged and the import goes on, since the method returns nothing.
				RequestStatus stepStatus = insertStep(stepVo, status.getUserObject());
				if (!stepStatus.isRequestSuccess())
					logger.log(Priority.ERROR, "ALM step " + step.optString("name") + " not imported: " + stepStatus.getStatusMessage());
			}
		}
	}

	/**
	 * Creates the test cases (ids separated by commas) with their steps as manual tests in the
	 * ALM folder and keeps each one's ALM id; the test cases are read by id, so testCaseDataList
	 * (the grid's rows) is not needed. "TestCases" maps each failed test case (or "case / step")
	 * to the reason, or holds only "isSuccess" when all were created.
	 */
	public Map<String, Object> pushTestCasesToAlm(String testCaseIds, String testCaseDataList, String almFolderId) {
		Map<String, Object> errors = new LinkedHashMap<String, Object>();
		// The connection is checked once. When it is missing, every listed test case is reported
		// as not connected and nothing is sent.
		boolean connected = almConnected();
		for (Integer id : ids(testCaseIds)) {
			TestCasesVo testCase = findCase(id);
			if (testCase == null || !connected) {
				// Errors are keyed by test case name, or by the id when the test case is not
				// found.
				errors.put(testCase == null ? String.valueOf(id) : testCase.getTestCaseName(), testCase == null ? "Test Case not found." : "Not connected to ALM.");
				continue;
			}
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("name", testCase.getTestCaseName());
			fields.put("parent-id", almFolderId);
			fields.put("subtype-id", "MANUAL");
			fields.put("description", text(testCase.getDescription()));
			Map<String, Object> created = AlmConnector.getInstance().createEntity("tests", "test", fields);
			// A creation counts as failed when ALM reports an ErrorMessage or returns no entity,
			// since the new test's id is taken from the first entity.
			if (almError(created) != null || almEntities(created).isEmpty()) {
				errors.put(testCase.getTestCaseName(), text(almError(created)));
				continue;
			}
			String almId = almEntities(created).get(0).get("id");
			try {
				// A failure to store the ALM id is only logged; the steps are still created under
				// the new ALM test.
				update("UPDATE TEST_CASES SET ALM_ID = ? WHERE TEST_CASE_ID = ?", almId, id);
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured while keeping the ALM id of test case " + id, e);
			}
			for (TestCasesVo step : findSteps(id)) {
				Map<String, String> stepFields = new LinkedHashMap<String, String>();
				stepFields.put("parent-id", almId);
				stepFields.put("name", step.getStepName());
				stepFields.put("description", text(step.getStepDescription()));
				stepFields.put("expected", text(step.getExpectedResult()));
				String error = almError(AlmConnector.getInstance().createEntity("design-steps", "design-step", stepFields));
				// A failed step is keyed "case / step", for example "Row Count / Compare Totals",
				// so one test case can report several failed steps.
				if (error != null)
					errors.put(testCase.getTestCaseName() + " / " + step.getStepName(), error);
			}
		}
		// "isSuccess" is added only when no error was recorded, so its presence alone signals a
		// clean push.
		if (errors.isEmpty())
			errors.put("isSuccess", Boolean.TRUE);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("TestCases", errors);
		return result;
	}

	/** The reasons of a failed push to ALM: one row per test case (or step) and reason. */
	@SuppressWarnings("unchecked")
	public Workbook buildAlmErrorWorkbook(Map<String, Object> almErrorResults) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet(ApplicationConstants.TCM_TESTCASES_SHEETNAME);
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue(ApplicationConstants.TCM_TESTCASES_EXCEL_TESTCASE_NAME);
		header.createCell(1).setCellValue(ApplicationConstants.TCM_TESTCASES_EXCEL_REMARKS);
		// The errors are read from the "TestCases" entry that pushTestCasesToAlm builds. A null
		// argument gives a sheet with only its header row.
		Map<String, Object> errors = almErrorResults == null ? null : (Map<String, Object>) almErrorResults.get("TestCases");
		int rowNum = 1;
		if (errors != null)
			for (Map.Entry<String, Object> error : errors.entrySet())
				if (!"isSuccess".equals(error.getKey())) {
					Row row = sheet.createRow(rowNum++);
					row.createCell(0).setCellValue(error.getKey());
					row.createCell(1).setCellValue(text(error.getValue()));
				}
		return workbook;
	}

	// ---------------------------------------------------------------- environment copies (TestCaseGridSupport)

	static List<TestCasesVo> findTableCases(Object tableId) {
		// These package-level wrappers let TestCaseGridSupport reuse the private finders and
		// inserts.
		return findCases(TABLE, tableId);
	}

	static List<TestCasesVo> findCaseSteps(Object testCaseId) {
		return findSteps(testCaseId);
	}

	/** Adds a copy of the test case to the object; the user object is the new id. */
	static RequestStatus insertCopy(TestCasesVo vo, int objectTypeId, Object objectId) {
		// The same rules as insertCase apply: blank or taken names fail, and the new id comes back
		// as a Long.
		return insertCase(vo, objectTypeId, objectId, null);
	}

	/** Copies the steps of one test case to another. */
	static void copySteps(Object fromTestCaseId, Object toTestCaseId, String userId) throws SQLException {
		// Unlike copy, this adds STEP_STATUS_ID, so copied steps keep their status. STEP_ORDER is
		// carried over unchanged, and an SQLException passes to the caller.
		update("INSERT INTO TEST_CASE_VALIDATION_STEPS (TEST_CASE_ID, " + STEP_COLUMNS + ", STEP_STATUS_ID, CREATED_BY, CREATED_DATETIME) SELECT ?, " + STEP_COLUMNS
				+ ", STEP_STATUS_ID, ?, CURRENT_TIMESTAMP FROM TEST_CASE_VALIDATION_STEPS WHERE TEST_CASE_ID = ?", toInteger(toTestCaseId), userId,
				toInteger(fromTestCaseId));
	}
}
