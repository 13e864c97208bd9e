/*
 * Reads and updates the rows of AMM_HISTORY_TYPES over pooled connections, each method taking its
 * own connection and returning it in a finally block. Both readers turn a row into a HistoryType
 * through read, and findAll also numbers the rows. Database errors are logged and become an empty
 * or partial list, null, or a failed status; they are not thrown.
 */
package unnamed;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.HistoryType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The history types (table AMM_HISTORY_TYPES) that the audit history records carry.
 */
public class HistoryTypeDao {

	private static final Logger logger = Logger.getLogger(HistoryTypeDao.class);

	/**
	 * The readers append their own ORDER BY or WHERE clause to this shared column list.
	 */
	private static final String SELECT = "SELECT HISTORYTYPEID, HISTORYTYPENAME, DESCRIPTION FROM AMM_HISTORY_TYPES";

	/**
	 * Every history type, by id; empty when they cannot be read.
	 */
	public ArrayList<HistoryType> findAll() {
		ArrayList<HistoryType> historyTypes = new ArrayList<HistoryType>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SELECT + " ORDER BY HISTORYTYPEID");
			rs = ps.executeQuery();
			// Serial numbers run from 1 in id order, so ids 3 and 7 get serial numbers 1 and 2;
			// getHistoryType leaves the serial number unset.
			int serialNo = 1;
			while (rs.next()) {
				HistoryType historyType = read(rs);
				historyType.setSerialNo(serialNo++);
				historyTypes.add(historyType);
			}
		} catch (SQLException e) {
			// An error after some rows were read still returns the rows gathered so far.
			logger.log(Priority.ERROR, "Exception Occured while reading the history types", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return historyTypes;
	}

	public List<HistoryType> getHistoryTypes() {
		return findAll();
	}

	/**
	 * The history type of that id, or null.
	 */
	public HistoryType getHistoryType(int historyTypeId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(SELECT + " WHERE HISTORYTYPEID = ?");
			ps.setInt(1, historyTypeId);
			rs = ps.executeQuery();
			// The return inside try still runs the finally block, so the connection is released on
			// a hit too.
			if (rs.next())
				return read(rs);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the history type " + historyTypeId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/**
	 * Changes the description; the id and name stay, since the code looks history types up by
	 * name.
	 */
	public RequestStatus updateHistoryType(HistoryType historyType, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("UPDATE AMM_HISTORY_TYPES SET DESCRIPTION = ? WHERE HISTORYTYPEID = ?");
			ps.setString(1, historyType.getDescription());
			ps.setInt(2, historyType.getHistoryTypeId());
			// A zero row count means no row has that id, which counts as failure; userId is used
			// only in the error log.
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
			requestStatus.setStatusMessage(requestStatus.isRequestSuccess() ? "History type updated" : "History type not found");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the history type by " + userId, e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			// No result set was opened, so null is passed for it.
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	private static HistoryType read(ResultSet rs) throws SQLException {
		HistoryType historyType = new HistoryType();
		historyType.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
		historyType.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
		historyType.setDescription(rs.getString("DESCRIPTION"));
		return historyType;
	}
}
