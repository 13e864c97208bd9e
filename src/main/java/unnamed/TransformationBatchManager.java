/*
 * Writes and deletes rows of reusable transformations on connections from ADSConnectionPool.
 * SaveTransformations runs the whole list as one transaction. For each item it looks up the key
 * name with transformationExists on that same connection, rejects a rename onto a taken name, then
 * updates or inserts. It commits only at the end and rolls everything back on any failure. The
 * history, delete and lookup methods each take their own connection without managing the
 * transaction. DeleteSelected builds its IN list with placeholders and bind, while
 * getSelectedNames filters business rules with LIKE before a regular-expression check.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

/**
 * Saves, records the history of and deletes the reusable transformations of the transformation
 * grid (TRANSFORMATIONS, TRANSFORMATIONS_HISTORY). A transformation is identified by its name; a
 * renamed one carries its old name. The scope is "-1" for a global transformation or the
 * project name.
 */
public class TransformationBatchManager {

	private static final Logger logger = Logger.getLogger(TransformationBatchManager.class);

	/**
	 * Inserts each new transformation and updates each existing or renamed one, in one
	 * transaction. Fails with "... already exists" when a new name is taken by another
	 * transformation, and with "Transformation Created Failed" when the database refuses.
	 */
	public RequestStatus saveTransformations(List<TransformationVo> transformations, String userId) {
		// Both start as null so the finally block can release whatever was actually opened.
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, the rows of the whole list are committed or rolled back
			// together.
			con.setAutoCommit(false);
			for (TransformationVo vo : transformations) {
				String oldName = vo.getOldTransformationName();
				// Example: old name "A" and name "B" give key "A", so the row found as "A" is
				// renamed to "B". A null or empty old name makes the key the current name.
				String key = (oldName == null || oldName.length() == 0) ? vo.getTransformationName() : oldName;
				// If a rename's old name is not found, exists is false and the item is inserted
				// under its new name.
				boolean exists = transformationExists(con, key);
				// The check is skipped when the name is unchanged. When it fires, the rollback
				// also undoes rows already written for earlier items in the list.
				if (!key.equals(vo.getTransformationName()) && transformationExists(con, vo.getTransformationName())) {
					con.rollback();
					return new RequestStatus(false, "Transformation " + vo.getTransformationName() + " already exists");
				}
				if (exists) {
					ps = con.prepareStatement("UPDATE TRANSFORMATIONS SET TRANSF_NAME = ?, PSUEDO_CODE = ?, TRANSF_USE_DESCR = ?, "
							+ "TRANSFORMATION_SCOPE = ?, TRANSF_TYPE = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE TRANSF_NAME = ?");
					// Parameter 7 is the WHERE name, the old one for a rename, while parameter 1
					// sets the new name.
					ps.setString(7, key);
				} else {
					// With no project of that name, MAX over no rows gives NULL, so the row's
					// PROJ_ID is null.
					ps = con.prepareStatement("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, PSUEDO_CODE, TRANSF_USE_DESCR, TRANSFORMATION_SCOPE, "
							+ "TRANSF_TYPE, CREATED_BY, CREATED_DATE_TIME, PROJ_ID) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, (SELECT MAX(PROJ_ID) FROM PROJECT WHERE PROJ_NAME = ?))");
					ps.setString(7, vo.getTransformationScope()); // a project transformation's scope is its project name
				}
				// Parameters 1 to 6 have the same order in both statements. Position 6 is
				// LAST_MODIFIED_BY for the update and CREATED_BY for the insert.
				ps.setString(1, vo.getTransformationName());
				ps.setString(2, vo.getPseudoCode());
				ps.setString(3, vo.getIntendedUse());
				ps.setString(4, vo.getTransformationScope());
				ps.setString(5, vo.getEtlTool());
				ps.setString(6, userId);
				ps.executeUpdate();
				ADSConnectionPool.release(ps);
				// Nulling ps keeps the finally block from releasing the same statement a second
				// time.
				ps = null;
			}
			// The commit is reached only after every item has been written.
			con.commit();
			return new RequestStatus(true, "Transformation saved");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : saveTransformations", e);
			// Rollback logs its own failure instead of throwing, so the failed status is still
			// returned.
			rollback(con);
			return new RequestStatus(false, "Transformation Created Failed: " + e.getMessage());
		} finally {
			// Auto-commit is restored before the connection is released back to the pool.
			restoreAutoCommit(con);
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Records the current text of each transformation as a history row changed by the user. A
	 * failure is logged; the transformations themselves are already saved.
	 */
	public void saveTransformationHistory(List<TransformationVo> transformations, String userId) {
		insertTransformationHistory(transformations, userId);
	}

	/**
	 * Each element is cast to TransformationVo, so the list must hold only those. Rows inserted
	 * before a failure are not rolled back here.
	 */
	public void insertTransformationHistory(List transformations, String userId) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// A single statement is reused for every element, and all four parameters are rebound
			// each time.
			ps = con.prepareStatement("INSERT INTO TRANSFORMATIONS_HISTORY (TRANSF_NAME, TRANSF_USE_DESCR, PSUEDO_CODE, CHANGED_BY, CHANGED_DATE_TIME) "
					+ "VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)");
			for (Iterator it = transformations.iterator(); it.hasNext();) {
				TransformationVo vo = (TransformationVo) it.next();
				ps.setString(1, vo.getTransformationName());
				ps.setString(2, vo.getIntendedUse());
				ps.setString(3, vo.getPseudoCode());
				ps.setString(4, userId);
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : insertTransformationHistory", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Deletes the named transformations and their history. True when a transformation was deleted.
	 */
	public static boolean deleteSelected(List transformationNames) throws DaoException {
		// Returning early avoids touching the database and never builds an empty IN ().
		if (transformationNames == null || transformationNames.isEmpty()) {
			return false;
		}
		// Example: three names give "?, ?, ?", used unchanged for both statements.
		String in = placeholders(transformationNames.size());
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// History rows are deleted before the transformations they belong to.
			ps = con.prepareStatement("DELETE FROM TRANSFORMATIONS_HISTORY WHERE TRANSF_NAME IN (" + in + ")");
			bind(ps, transformationNames);
			ps.executeUpdate();
			// The first statement is released before ps is reassigned, so the finally block
			// releases only the second one.
			ADSConnectionPool.release(ps);
			ps = con.prepareStatement("DELETE FROM TRANSFORMATIONS WHERE TRANSF_NAME IN (" + in + ")");
			bind(ps, transformationNames);
			// Only deleted TRANSFORMATIONS rows count; deleted history rows alone still return
			// false.
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : deleteSelected", e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * The selected transformations that mapping specification business rules use, one " - name"
	 * line each, so that the user sees them before deleting.
	 */
	public String getSelectedNames(List transformationNames) throws DaoException {
		// An empty list returns "" after one connection is opened and released.
		StringBuilder used = new StringBuilder();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT BUSINESS_RULE FROM MAPPING_SPECIFICATION WHERE BUSINESS_RULE LIKE ? ESCAPE '!'");
			for (Iterator it = transformationNames.iterator(); it.hasNext();) {
				// String.valueOf lets a list element of any type be used by its text.
				String name = String.valueOf(it.next()).trim();
				// The escaped name matched anywhere by LIKE only narrows the candidates, and the
				// pattern built next decides each rule.
				ps.setString(1, "%" + SystemSearchService.escapeLike(name) + "%");
				Pattern whole = Pattern.compile(EnvironmentProcedures.word(name));
				rs = ps.executeQuery();
				boolean found = false;
				// The scan stops at the first rule that matches, and null rules never match.
				while (!found && rs.next()) {
					String rule = rs.getString(1);
					found = rule != null && whole.matcher(rule).find();
				}
				// Example: names ["A", "B"] where only A is used give " - A\n". A name repeated in
				// the input is listed again.
				if (found) {
					used.append(" - ").append(name).append("\n");
				}
				// Each result set is closed before the next query runs on the same statement.
				ADSConnectionPool.release(rs);
				rs = null;
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getSelectedNames", e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return used.toString();
	}

	/**
	 * Running on the caller's connection lets it see rows that the open transaction has not yet
	 * committed. A later item renamed to a name an earlier item inserted is therefore rejected.
	 */
	private static boolean transformationExists(Connection con, String name) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement("SELECT COUNT(*) FROM TRANSFORMATIONS WHERE TRANSF_NAME = ?");
			ps.setString(1, name);
			rs = ps.executeQuery();
			// An empty result set gives false.
			return rs.next() && rs.getInt(1) > 0;
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
	}

	/**
	 * A count of 0 gives "".
	 */
	private static String placeholders(int count) {
		StringBuilder in = new StringBuilder();
		for (int i = 0; i < count; i++) {
			in.append(i == 0 ? "?" : ", ?");
		}
		return in.toString();
	}

	/**
	 * JDBC parameters count from 1, so list value i binds parameter i+1. A null element is bound
	 * as the text "null".
	 */
	private static void bind(PreparedStatement ps, List values) throws SQLException {
		for (int i = 0; i < values.size(); i++) {
			ps.setString(i + 1, String.valueOf(values.get(i)));
		}
	}

	/**
	 * A failure is only logged, so the caller can still return its status.
	 */
	private static void rollback(Connection con) {
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Rollback failed in TransformationBatchManager", e);
		}
	}

	/**
	 * This puts the connection back in auto-commit mode before it returns to ADSConnectionPool,
	 * and a failure is only logged.
	 */
	private static void restoreAutoCommit(Connection con) {
		try {
			if (con != null) {
				con.setAutoCommit(true);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Could not restore auto commit in TransformationBatchManager", e);
		}
	}
}
