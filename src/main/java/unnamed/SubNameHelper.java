/*
 * Manages the subjects of a project in SUBJECT_DETAILS over pooled JDBC connections. Insert and
 * update both call nameTaken on their own connection before writing. That check is a
 * case-insensitive match among subjects with the same project and parent. Update first reads the
 * subject's stored project and parent and leaves its own id out of the check. A blank parent is
 * stored and matched as -1 through parentId. userFieldColumns, marks and setUserFields must agree
 * with USER_FIELDS in count and order, or the placeholders and bound values drift apart.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

/**
 * Creates, reads and updates the subjects (folders) of a project in SUBJECT_DETAILS. Subject
 * names are unique among the subjects that share a parent in one project.
 */
public class SubNameHelper {

	private static final Logger logger = Logger.getLogger(SubNameHelper.class);

	/**
	 * Sets the user-field column list, the placeholder count and the SET clause loop, while
	 * setUserFields always binds its fifteen listed getters, so the two must change together.
	 */
	private static final int USER_FIELDS = 15;

	/**
	 * Inserts the subject. On success the status carries the new subject id as user object; a
	 * taken name or a database failure gives a status whose message contains "Create failed".
	 */
	public RequestStatus insertSubjectArea(SubjectVo subject) throws DaoException {
		RequestStatus<String> status = new RequestStatus<String>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The name is checked before IDGenerator is called, so a rejected name requests no
			// key.
			if (nameTaken(con, subject.getProjId(), subject.getParentSubId(), subject.getsubName(), null)) {
				status.setRequestSuccess(false);
				status.setStatusMessage("Create failed: subject " + subject.getsubName() + " already exists in the current project");
				return status;
			}
			// The id comes from IDGenerator for the subject type, not from the database. It is
			// kept as a string for the status and parsed back for binding.
			String subjectId = String.valueOf(IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE));
			ps = con.prepareStatement("INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, SUBJECT_DESCRIPTION, PROJECT_ID, PARENT_SUBJECT_ID, "
					+ userFieldColumns() + ", CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?, ?, ?, ?, ?, "
					+ marks(USER_FIELDS) + ", ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP)");
			ps.setInt(1, Integer.parseInt(subjectId));
			ps.setString(2, subject.getsubName());
			ps.setString(3, subject.getsubDesc());
			ps.setInt(4, Integer.parseInt(subject.getProjId()));
			// parentId turns a null or blank parent into -1, the same value nameTaken matches for
			// top-level subjects.
			ps.setInt(5, parentId(subject.getParentSubId()));
			// Indexes 1 to 5 are the fixed columns and 6 to 20 the user fields, so setUserFields
			// returns 21. Index 21 is CREATED_BY and 22 is LAST_MODIFIED_BY, and both get the
			// creator.
			int index = setUserFields(ps, 6, subject);
			ps.setString(index, subject.getCreatedBy());
			ps.setString(index + 1, subject.getCreatedBy());
			ps.executeUpdate();
			status.setRequestSuccess(true);
			status.setStatusMessage("Subject created");
			status.setId(subjectId);
			status.setUserObject(subjectId);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : insertSubjectArea", e);
			status.setRequestSuccess(false);
			status.setStatusMessage("Create failed: " + e.getMessage());
		} finally {
			// No result set is opened here, so only the statement and connection are released.
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	/**
	 * Updates name, description and user fields of the subject. False when another subject of the
	 * same parent already has the new name.
	 */
	public boolean updateSubjectAreaRecord(SubjectVo subject) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT PROJECT_ID, PARENT_SUBJECT_ID FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?");
			// A non-numeric id throws NumberFormatException, which the SQLException catch does not
			// wrap in DaoException.
			ps.setInt(1, Integer.parseInt(subject.getsubId()));
			rs = ps.executeQuery();
			// An unknown subject id returns false, just as a taken name does.
			if (!rs.next()) {
				return false;
			}
			String projectId = rs.getString("PROJECT_ID");
			String parentSubjectId = rs.getString("PARENT_SUBJECT_ID");
			// The lookup's statement is released before ps is reused for the update. rs is nulled
			// so the finally block does not release it a second time.
			ADSConnectionPool.release(rs, ps);
			rs = null;
			// Project and parent come from the stored row, not from the value object. Passing the
			// subject's own id lets it be renamed in place, for example from "Sales" to "SALES".
			if (nameTaken(con, projectId, parentSubjectId, subject.getsubName(), subject.getsubId())) {
				return false;
			}
			StringBuilder sql = new StringBuilder("UPDATE SUBJECT_DETAILS SET SUBJECT_NAME = ?, SUBJECT_DESCRIPTION = ?");
			for (int i = 1; i <= USER_FIELDS; i++) {
				sql.append(", USER_FIELD").append(i).append("_VALUE = ?");
			}
			sql.append(", LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE SUBJECT_ID = ?");
			ps = con.prepareStatement(sql.toString());
			ps.setString(1, subject.getsubName());
			ps.setString(2, subject.getsubDesc());
			// Binds indexes 3 to 17, so 18 takes LAST_MODIFIED_BY and 19 the SUBJECT_ID of the
			// WHERE clause.
			int index = setUserFields(ps, 3, subject);
			ps.setString(index, subject.getLastUpdatedBy());
			ps.setInt(index + 1, Integer.parseInt(subject.getsubId()));
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : updateSubjectAreaRecord with subjectId : " + subject.getsubId(), e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * The subjects of the project keyed by subject id, in name order.
	 */
	public Map<String, SubjectVo> getSubjectsByProject(String projectId) throws DaoException {
		Map<String, SubjectVo> subjects = new LinkedHashMap<String, SubjectVo>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The LinkedHashMap keeps this name order. Keying by id keeps same-named subjects
			// under different parents as separate entries.
			ps = con.prepareStatement("SELECT * FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? ORDER BY SUBJECT_NAME");
			ps.setInt(1, Integer.parseInt(projectId));
			rs = ps.executeQuery();
			while (rs.next()) {
				SubjectVo subject = new SubjectVo();
				subject.setsubId(rs.getString("SUBJECT_ID"));
				subject.setsubName(rs.getString("SUBJECT_NAME"));
				subject.setsubDesc(rs.getString("SUBJECT_DESCRIPTION"));
				subject.setProjId(rs.getString("PROJECT_ID"));
				subject.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
				subject.setSubUserField1(rs.getString("USER_FIELD1_VALUE"));
				subject.setSubUserField2(rs.getString("USER_FIELD2_VALUE"));
				subject.setSubUserField3(rs.getString("USER_FIELD3_VALUE"));
				subject.setSubUserField4(rs.getString("USER_FIELD4_VALUE"));
				subject.setSubUserField5(rs.getString("USER_FIELD5_VALUE"));
				subject.setSubUserField6(rs.getString("USER_FIELD6_VALUE"));
				subject.setSubUserField7(rs.getString("USER_FIELD7_VALUE"));
				subject.setSubUserField8(rs.getString("USER_FIELD8_VALUE"));
				subject.setSubUserField9(rs.getString("USER_FIELD9_VALUE"));
				subject.setSubUserField10(rs.getString("USER_FIELD10_VALUE"));
				subject.setSubUserField11(rs.getString("USER_FIELD11_VALUE"));
				subject.setSubUserField12(rs.getString("USER_FIELD12_VALUE"));
				subject.setSubUserField13(rs.getString("USER_FIELD13_VALUE"));
				subject.setSubUserField14(rs.getString("USER_FIELD14_VALUE"));
				subject.setSubUserField15(rs.getString("USER_FIELD15_VALUE"));
				subject.setCreatedBy(rs.getString("CREATED_BY"));
				subject.setCreateDateTime(rs.getString("CREATED_DATE_TIME"));
				subject.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
				subject.setLastUpdateDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				subjects.put(subject.getsubId(), subject);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getSubjectsByProject with projectId : " + projectId, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return subjects;
	}

	/**
	 * The name with the characters that names may not hold replaced by "_", as for map names.
	 */
	public String replaceSubjectName(String subjectName) {
		return new MappingSpecDao().replaceMapName(subjectName);
	}

	private static boolean nameTaken(Connection con, String projectId, String parentSubjectId, String name, String exceptSubjectId)
			throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// UPPER on both sides makes the match case-insensitive, so "Sales" and "sales" count
			// as the same name.
			ps = con.prepareStatement("SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? AND PARENT_SUBJECT_ID = ? AND UPPER(SUBJECT_NAME) = UPPER(?)");
			ps.setInt(1, Integer.parseInt(projectId));
			ps.setInt(2, parentId(parentSubjectId));
			ps.setString(3, name);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Every match is scanned, because the excluded id may be any of them. On insert
				// exceptSubjectId is null, so the first match returns true. On update with id
				// "12", a row "12" is skipped and only another id counts.
				if (!rs.getString(1).equals(exceptSubjectId)) {
					return true;
				}
			}
			return false;
		} finally {
			// Only the statement and result set are released, because the connection belongs to
			// the caller.
			ADSConnectionPool.release(rs, ps);
		}
	}

	private static int parentId(String parentSubjectId) {
		// null, "" and "  " give -1, and " 7 " gives 7.
		return (parentSubjectId == null || parentSubjectId.trim().length() == 0) ? -1 : Integer.parseInt(parentSubjectId.trim());
	}

	private static String userFieldColumns() {
		StringBuilder columns = new StringBuilder();
		for (int i = 1; i <= USER_FIELDS; i++) {
			// With 3 fields this would yield "USER_FIELD1_VALUE, USER_FIELD2_VALUE,
			// USER_FIELD3_VALUE", with no leading comma.
			columns.append(i == 1 ? "" : ", ").append("USER_FIELD").append(i).append("_VALUE");
		}
		return columns.toString();
	}

	private static String marks(int count) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// marks(3) gives "?, ?, ?", and marks(0) gives an empty string.
			marks.append(i == 0 ? "?" : ", ?");
		}
		return marks.toString();
	}

	/**
	 * Binds user fields 1 to 15 from the given index on and returns the next free index.
	 */
	private static int setUserFields(PreparedStatement ps, int index, SubjectVo subject) throws SQLException {
		// The array order is the binding order and must match the column order USER_FIELD1 to
		// USER_FIELD15.
		String[] values = { subject.getSubUserField1(), subject.getSubUserField2(), subject.getSubUserField3(), subject.getSubUserField4(),
				subject.getSubUserField5(), subject.getSubUserField6(), subject.getSubUserField7(), subject.getSubUserField8(),
				subject.getSubUserField9(), subject.getSubUserField10(), subject.getSubUserField11(), subject.getSubUserField12(),
				subject.getSubUserField13(), subject.getSubUserField14(), subject.getSubUserField15() };
		for (String value : values) {
			ps.setString(index++, value);
		}
		return index;
	}
}
