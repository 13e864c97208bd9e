/*
 * Reads and writes rows of RM_MIGRATION_STATUS with plain JDBC. Each method takes its own
 * connection from ADSConnectionPool and hands the statement and connection back in its finally
 * block, along with the result set when one was opened. A status carries two sets of display
 * settings, its own colours and border and a second set in the RO_STATUS columns. create and
 * update share write, which binds the same twelve values plus the user, while delete binds only
 * the id. Read failures are logged and swallowed, whereas write failures come back as a
 * RequestStatus carrying the SQL exception's message.
 */
package unnamed;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.MigrationStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The release manager's migration statuses and their display colours (table RM_MIGRATION_STATUS).
 */
public class MigrationStatusRepository {

	private static final Logger logger = Logger.getLogger(MigrationStatusRepository.class);

	/**
	 * Twelve columns in a fixed order; the placeholders of create and the SET list of update must
	 * match it, because write binds values by position.
	 */
	private static final String COLUMNS = "MIGRATION_STATUS_NAME, DESCRIPTION, FONT_COLOR, COLOR, BORDER_COLOR, BORDER_TYPE, PREVIEW, "
			+ "RO_STATUS_FCOLOR, RO_STATUS_BCOLOR, RO_STATUS_BORDER_COLOR, RO_STATUS_BORDER_TYPE, RO_STATUS_PREVIEW";

	/**
	 * Every status, by id; empty when they cannot be read.
	 */
	public static ArrayList<MigrationStatus> findAll() {
		ArrayList<MigrationStatus> statuses = new ArrayList<MigrationStatus>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT MIGRATION_STATUS_ID, " + COLUMNS + " FROM RM_MIGRATION_STATUS ORDER BY MIGRATION_STATUS_ID");
			rs = ps.executeQuery();
			// Numbers run in id order from 1; if an exception stops the loop midway, the list
			// keeps the rows already added and is returned as it stands.
			int serialNo = 1;
			while (rs.next()) {
				MigrationStatus status = read(rs);
				status.setSerialNo(serialNo++);
				statuses.add(status);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the migration statuses", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return statuses;
	}

	/**
	 * The status of that id, or null.
	 */
	public static MigrationStatus findById(int migrationStatusId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT MIGRATION_STATUS_ID, " + COLUMNS + " FROM RM_MIGRATION_STATUS WHERE MIGRATION_STATUS_ID = ?");
			ps.setInt(1, migrationStatusId);
			rs = ps.executeQuery();
			// Returning from inside try still runs the finally block, so the pool gets the
			// resources back on a hit as well as a miss; only the first row is used, and no serial
			// number is set.
			if (rs.next())
				return read(rs);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the migration status " + migrationStatusId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	public static RequestStatus create(MigrationStatus status, String userId) {
		// Thirteen placeholders: the twelve COLUMNS values and CREATED_BY, filled with userId;
		// withId is false because no id is bound here.
		return write("INSERT INTO RM_MIGRATION_STATUS (" + COLUMNS + ", CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
				status, userId, false, "Migration status created");
	}

	public static RequestStatus update(MigrationStatus status, String userId) {
		// The SET list repeats COLUMNS in the same order, giving thirteen placeholders before
		// WHERE, so the id becomes the fourteenth.
		return write("UPDATE RM_MIGRATION_STATUS SET MIGRATION_STATUS_NAME = ?, DESCRIPTION = ?, FONT_COLOR = ?, COLOR = ?, BORDER_COLOR = ?, BORDER_TYPE = ?, PREVIEW = ?, "
				+ "RO_STATUS_FCOLOR = ?, RO_STATUS_BCOLOR = ?, RO_STATUS_BORDER_COLOR = ?, RO_STATUS_BORDER_TYPE = ?, RO_STATUS_PREVIEW = ?, "
				+ "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE MIGRATION_STATUS_ID = ?", status, userId, true, "Migration status updated");
	}

	public static RequestStatus delete(MigrationStatus status, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("DELETE FROM RM_MIGRATION_STATUS WHERE MIGRATION_STATUS_ID = ?");
			ps.setInt(1, status.getMigrationStatusId());
			// A count of 0 means no row had that id and yields the not-found message; the user id
			// is used only in the error log.
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
			requestStatus.setStatusMessage(requestStatus.isRequestSuccess() ? "Migration status deleted" : "Migration status not found");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the migration status, by " + userId, e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			// No result set was opened here, so null is passed in its place.
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	private static RequestStatus write(String sql, MigrationStatus status, String userId, boolean withId, String message) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			// Index of the next placeholder; after userId it stands at 14, which is where update
			// expects the id, while create has only 13 placeholders and skips that step.
			int i = 1;
			ps.setString(i++, status.getMigrationStatusName());
			ps.setString(i++, status.getDescription());
			ps.setString(i++, status.getFontColor());
			ps.setString(i++, status.getColor());
			ps.setString(i++, status.getBorderColor());
			ps.setString(i++, status.getBorderType());
			ps.setString(i++, status.getPreview());
			ps.setString(i++, status.getrOStatusFColor());
			ps.setString(i++, status.getrOStatusBColor());
			ps.setString(i++, status.getrOStatusBorderColor());
			ps.setString(i++, status.getrOStatusBorderType());
			ps.setString(i++, status.getrOStatusPreview());
			ps.setString(i++, userId);
			if (withId)
				ps.setInt(i, status.getMigrationStatusId());
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
			requestStatus.setStatusMessage(requestStatus.isRequestSuccess() ? message : "Migration status not found");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the migration status " + status.getMigrationStatusName(), e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	private static MigrationStatus read(ResultSet rs) throws SQLException {
		// Columns are fetched by name, so each must stay in the SELECT lists of findAll and
		// findById; serial numbers are left to findAll.
		MigrationStatus status = new MigrationStatus();
		status.setMigrationStatusId(rs.getInt("MIGRATION_STATUS_ID"));
		status.setMigrationStatusName(rs.getString("MIGRATION_STATUS_NAME"));
		status.setDescription(rs.getString("DESCRIPTION"));
		status.setFontColor(rs.getString("FONT_COLOR"));
		status.setColor(rs.getString("COLOR"));
		status.setBorderColor(rs.getString("BORDER_COLOR"));
		status.setBorderType(rs.getString("BORDER_TYPE"));
		status.setPreview(rs.getString("PREVIEW"));
		status.setrOStatusFColor(rs.getString("RO_STATUS_FCOLOR"));
		status.setrOStatusBColor(rs.getString("RO_STATUS_BCOLOR"));
		status.setrOStatusBorderColor(rs.getString("RO_STATUS_BORDER_COLOR"));
		status.setrOStatusBorderType(rs.getString("RO_STATUS_BORDER_TYPE"));
		status.setrOStatusPreview(rs.getString("RO_STATUS_PREVIEW"));
		return status;
	}
}
