package unnamed;

import com.ads.forms.TableClassForm;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;

/**
 * The class names of the System Manager settings: the table classes (TABLE_CLASS: ID,
 * CLASS_NAME, DESCRIPTION), which it also adds, updates and deletes, and the column classes
 * (COLUMN_CLASS) for lookups. A table class is added only while the licence enables the Metadata
 * Manager; otherwise the status says so (AUTHORIZER_SETTINGS_SM_TABLE_CLASS), and a database
 * failure says "Create failed".
 */
public class SmClassNameLookup {

	private static final Logger logger = Logger.getLogger(SmClassNameLookup.class);

	private static TableClassForm toForm(ResultSet rs) throws SQLException {
		TableClassForm form = new TableClassForm();
		form.setTableClassId(String.valueOf(rs.getInt("ID")));
		form.setTableClassName(rs.getString("CLASS_NAME"));
		form.setTableClassDesc(rs.getString("DESCRIPTION") == null ? "" : rs.getString("DESCRIPTION"));
		return form;
	}

	/**
	 * The class names of one kind as a JSON array, in name order: the column classes when the
	 * class type names columns ("column", "COLUMN_CLASS" ...), else the table classes.
	 */
	public String lookupClassNames(String classType) {
		String table = classType != null && classType.toLowerCase().contains("column") ? "COLUMN_CLASS" : "TABLE_CLASS";
		try {
			return new JSONArray(EnvironmentProcedures.strings("SELECT CLASS_NAME FROM " + table + " ORDER BY CLASS_NAME")).toString();
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method lookupClassNames for class type: " + classType, e);
			return new JSONArray().toString();
		}
	}

	/**
	 * Every table class as a TableClassForm, in name order; empty when they cannot be read.
	 */
	public ArrayList<TableClassForm> getTableClassList() {
		try {
			return new ArrayList<TableClassForm>(EnvironmentProcedures.query("SELECT ID, CLASS_NAME, DESCRIPTION FROM TABLE_CLASS ORDER BY CLASS_NAME",
					SmClassNameLookup::toForm));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getTableClassList", e);
			return new ArrayList<TableClassForm>();
		}
	}

	public RequestStatus addTableClass(TableClassForm form, String userId) {
		if (!Authorizer.isEnableMetadataManager())
			return new RequestStatus(false, ApplicationConstants.AUTHORIZER_SETTINGS_SM_TABLE_CLASS);
		try {
			int id = EnvironmentProcedures.insert("INSERT INTO TABLE_CLASS (CLASS_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
					form.getTableClassName().trim(), form.getTableClassDesc(), userId);
			RequestStatus status = new RequestStatus(true, "Table class created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method addTableClass for class: " + form.getTableClassName(), e);
			return new RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	public RequestStatus updateTableClass(TableClassForm form, String userId) {
		try {
			int n = EnvironmentProcedures.update("UPDATE TABLE_CLASS SET CLASS_NAME = ?, DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE ID = ?",
					form.getTableClassName().trim(), form.getTableClassDesc(), userId, Integer.parseInt(form.getTableClassId().trim()));
			return new RequestStatus(n > 0, n > 0 ? "Table class updated" : "Table class not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method updateTableClass for class: " + form.getTableClassId(), e);
			return new RequestStatus(false, "Update failed: " + e.getMessage());
		}
	}

	public RequestStatus deleteTableClass(String tableClassId) {
		try {
			int n = EnvironmentProcedures.update("DELETE FROM TABLE_CLASS WHERE ID = ?", Integer.parseInt(tableClassId.trim()));
			return new RequestStatus(n > 0, n > 0 ? "Table class deleted" : "Table class not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteTableClass for class: " + tableClassId, e);
			return new RequestStatus(false, "Delete failed: " + e.getMessage());
		}
	}
}
