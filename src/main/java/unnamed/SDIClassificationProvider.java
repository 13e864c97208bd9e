/*
 * Reads and writes rows of SDI_CLASSIFICATION through EnvironmentProcedures, and toForm maps each
 * row to an SDIClassificationForm. Every public method catches any exception, logs it at ERROR and
 * returns a fallback instead of throwing: an empty list, "" or a failed RequestStatus carrying the
 * exception message. Ids arrive as strings and are trimmed and parsed to int before they are
 * bound, so a non-numeric or null id ends in that fallback path.
 */
package unnamed;

import com.ads.forms.SDIClassificationForm;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The SDI classifications of the System Manager settings (SDI_CLASSIFICATION: ID,
 * CLASSIFICATION_NAME, SDI_DESCRIPTION). A failed insert says "Create failed".
 */
public class SDIClassificationProvider {

	private static final Logger logger = Logger.getLogger(SDIClassificationProvider.class);

	/**
	 * Maps only the current row, since the caller moves the ResultSet. ID becomes its decimal text
	 * and a null SDI_DESCRIPTION becomes "", so a built form never holds a null description.
	 */
	private static SDIClassificationForm toForm(ResultSet rs) throws SQLException {
		SDIClassificationForm form = new SDIClassificationForm();
		form.setSdiClassificationId(String.valueOf(rs.getInt("ID")));
		form.setSdiClassificationName(rs.getString("CLASSIFICATION_NAME"));
		form.setSdiClassificationDesc(rs.getString("SDI_DESCRIPTION") == null ? "" : rs.getString("SDI_DESCRIPTION"));
		return form;
	}

	/**
	 * Every classification as an SDIClassificationForm, in name order; empty when they cannot be
	 * read.
	 */
	public List<SDIClassificationForm> getSdiClassificationList() {
		try {
			// toForm is passed in as the mapper for each row of the result.
			return EnvironmentProcedures.query("SELECT ID, CLASSIFICATION_NAME, SDI_DESCRIPTION FROM SDI_CLASSIFICATION ORDER BY CLASSIFICATION_NAME",
					SDIClassificationProvider::toForm);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getSdiClassificationList", e);
			return new ArrayList<SDIClassificationForm>();
		}
	}

	/**
	 * The description of the classification; "" when there is none.
	 */
	public String getSdiDescriptionById(String sdiClassificationId) {
		try {
			// For example, " 12 " is trimmed to "12" and bound as 12, while "abc" or a null id
			// throws and the catch returns "".
			String description = EnvironmentProcedures.string("SELECT SDI_DESCRIPTION FROM SDI_CLASSIFICATION WHERE ID = ?", Integer.parseInt(sdiClassificationId.trim()));
			return description == null ? "" : description;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getSdiDescriptionById for classification: " + sdiClassificationId, e);
			return "";
		}
	}

	public RequestStatus addSdiClassification(SDIClassificationForm form, String userId) {
		try {
			// The database clock supplies CREATED_DATETIME. The name is trimmed but the
			// description is stored as given.
			int id = EnvironmentProcedures.insert("INSERT INTO SDI_CLASSIFICATION (CLASSIFICATION_NAME, SDI_DESCRIPTION, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
					form.getSdiClassificationName().trim(), form.getSdiClassificationDesc(), userId);
			RequestStatus status = new RequestStatus(true, "SDI classification created");
			// The generated id is copied into the status so the caller can refer to the new row.
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method addSdiClassification for classification: " + form.getSdiClassificationName(), e);
			return new RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	public RequestStatus updateSdiClassification(SDIClassificationForm form, String userId) {
		try {
			int n = EnvironmentProcedures.update("UPDATE SDI_CLASSIFICATION SET CLASSIFICATION_NAME = ?, SDI_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, "
					+ "LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE ID = ?", form.getSdiClassificationName().trim(), form.getSdiClassificationDesc(), userId,
					Integer.parseInt(form.getSdiClassificationId().trim()));
			// n is the count of affected rows; 0 means no row had this ID, which is reported as a
			// failed status rather than as an exception.
			return new RequestStatus(n > 0, n > 0 ? "SDI classification updated" : "SDI classification not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method updateSdiClassification for classification: " + form.getSdiClassificationId(), e);
			return new RequestStatus(false, "Update failed: " + e.getMessage());
		}
	}

	public RequestStatus deleteSdiClassification(String sdiClassificationId) {
		try {
			// The id is parsed as in getSdiDescriptionById, so a malformed id gives "Delete
			// failed: ..." rather than "not found".
			int n = EnvironmentProcedures.update("DELETE FROM SDI_CLASSIFICATION WHERE ID = ?", Integer.parseInt(sdiClassificationId.trim()));
			return new RequestStatus(n > 0, n > 0 ? "SDI classification deleted" : "SDI classification not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteSdiClassification for classification: " + sdiClassificationId, e);
			return new RequestStatus(false, "Delete failed: " + e.getMessage());
		}
	}
}
