/*
 * Maps COLUMN_CLASS rows to ColumnClassForm objects and runs the list, insert, update and delete
 * statements through EnvironmentProcedures. Every database method catches any exception, logs it
 * with its stack trace and returns an empty list or a failed RequestStatus instead of throwing.
 * Update and delete report success only when at least one row was changed, so an unknown ID gives
 * a failed "not found" status.
 */
package unnamed;

import com.ads.forms.ColumnClassForm;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The column classes of the System Manager settings (COLUMN_CLASS: ID, CLASS_NAME, DESCRIPTION
 * and the audit columns). A class is added only while the licence enables the Metadata Manager;
 * otherwise the status says so (AUTHORIZER_SETTINGS_SM_COLUMN_CLASS), and a database failure
 * says "Create failed".
 */
public class ColumnClassService {

	private static final Logger logger = Logger.getLogger(ColumnClassService.class);

	/**
	 * Null text and timestamp columns become empty strings, so the form never holds null for them;
	 * ID is read with getInt, which gives 0 for SQL NULL, so such a row shows as id "0".
	 */
	private static ColumnClassForm toForm(ResultSet rs) throws SQLException {
		ColumnClassForm form = new ColumnClassForm();
		form.setColumnClassId(String.valueOf(rs.getInt("ID")));
		form.setColumnClassName(rs.getString("CLASS_NAME"));
		form.setColumnClassDesc(rs.getString("DESCRIPTION") == null ? "" : rs.getString("DESCRIPTION"));
		form.setCreatedBy(rs.getString("CREATED_BY") == null ? "" : rs.getString("CREATED_BY"));
		form.setCreatedTime(rs.getTimestamp("CREATED_DATETIME") == null ? "" : rs.getTimestamp("CREATED_DATETIME").toString());
		form.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY") == null ? "" : rs.getString("LAST_MODIFIED_BY"));
		form.setLastModifiedTime(rs.getTimestamp("LAST_MODIFIED_DATE_TIME") == null ? "" : rs.getTimestamp("LAST_MODIFIED_DATE_TIME").toString());
		return form;
	}

	/**
	 * Every column class as a ColumnClassForm, in name order; empty when they cannot be read.
	 */
	public static List<ColumnClassForm> getColumnClassList() {
		try {
			// toForm is the row mapper, so a SQLException it throws is caught below like any query
			// failure and yields an empty list.
			return EnvironmentProcedures.query("SELECT ID, CLASS_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME "
					+ "FROM COLUMN_CLASS ORDER BY CLASS_NAME", ColumnClassService::toForm);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getColumnClassList", e);
			return new ArrayList<ColumnClassForm>();
		}
	}

	public static RequestStatus addColumnClass(ColumnClassForm form, String userId) {
		if (!Authorizer.isEnableMetadataManager())
			return new RequestStatus(false, ApplicationConstants.AUTHORIZER_SETTINGS_SM_COLUMN_CLASS);
		try {
			// The database clock sets CREATED_DATETIME and the name is trimmed; a null name throws
			// NullPointerException, which the catch turns into "Create failed: ...". The int that
			// insert gives back becomes the status id.
			int id = EnvironmentProcedures.insert("INSERT INTO COLUMN_CLASS (CLASS_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
					form.getColumnClassName().trim(), form.getColumnClassDesc(), userId);
			RequestStatus status = new RequestStatus(true, "Column class created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method addColumnClass for class: " + form.getColumnClassName(), e);
			return new RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	public static RequestStatus updateColumnClass(ColumnClassForm form, String userId) {
		try {
			// The id is trimmed and parsed, so " 12 " updates row 12, while a non-numeric or null
			// id throws and ends as "Update failed: ..."; the CREATED_* columns are left as they
			// were.
			int n = EnvironmentProcedures.update("UPDATE COLUMN_CLASS SET CLASS_NAME = ?, DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE ID = ?",
					form.getColumnClassName().trim(), form.getColumnClassDesc(), userId, Integer.parseInt(form.getColumnClassId().trim()));
			return new RequestStatus(n > 0, n > 0 ? "Column class updated" : "Column class not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method updateColumnClass for class: " + form.getColumnClassId(), e);
			return new RequestStatus(false, "Update failed: " + e.getMessage());
		}
	}

	public static RequestStatus deleteColumnClass(String columnClassId) {
		try {
			// Same id parsing as in updateColumnClass; the row goes with no check on where the
			// class is used.
			int n = EnvironmentProcedures.update("DELETE FROM COLUMN_CLASS WHERE ID = ?", Integer.parseInt(columnClassId.trim()));
			return new RequestStatus(n > 0, n > 0 ? "Column class deleted" : "Column class not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteColumnClass for class: " + columnClassId, e);
			return new RequestStatus(false, "Delete failed: " + e.getMessage());
		}
	}
}
