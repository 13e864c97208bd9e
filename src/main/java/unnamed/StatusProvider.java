package unnamed;

import com.ads.forms.StatusForm;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The mapping states of the Mapping Manager settings (MAPPING_STATES: STATE_ID, STATENAME).
 * A state is added only while the licence enables the Mapping Manager; otherwise the status says
 * so (AUTHORIZER_SETTINGS_MM_STATUS_EXCEEDS), and a database failure says "Create failed".
 */
public class StatusProvider {

	private static final Logger logger = Logger.getLogger(StatusProvider.class);

	private static StatusForm toForm(java.sql.ResultSet rs) throws java.sql.SQLException {
		StatusForm form = new StatusForm();
		form.setStatusId(String.valueOf(rs.getInt("STATE_ID")));
		form.setStatusName(rs.getString("STATENAME"));
		return form;
	}

	/**
	 * Every state as a StatusForm (id and name), in id order; empty when they cannot be read.
	 */
	public List getStatusList() {
		try {
			return EnvironmentProcedures.query(SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getstatuslist"), StatusProvider::toForm);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getStatusList", e);
			return new java.util.ArrayList();
		}
	}

	/**
	 * The names of the states, each once, for the new-state form.
	 */
	public Collection getStatusNames() {
		Collection names = new LinkedHashSet();
		for (Object form : getStatusList())
			names.add(((StatusForm) form).getStatusName());
		return names;
	}

	/**
	 * The states with their ids, for the edit form, which must tell the edited state from the
	 * others.
	 */
	public Collection getStatusNamesForEdit() {
		return getStatusList();
	}

	/**
	 * The state of that id; an empty form when there is none.
	 */
	public StatusForm getStatusById(String statusId) {
		StatusForm form = null;
		try {
			form = EnvironmentProcedures.first("SELECT STATE_ID, STATENAME FROM MAPPING_STATES WHERE STATE_ID = ?", StatusProvider::toForm,
					Integer.parseInt(statusId.trim()));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getStatusById for state: " + statusId, e);
		}
		return form == null ? new StatusForm() : form;
	}

	public RequestStatus addStatus(StatusForm statusForm, String userId) {
		if (!Authorizer.isEnableMappingManager())
			return new RequestStatus(false, ApplicationConstants.AUTHORIZER_SETTINGS_MM_STATUS_EXCEEDS);
		try {
			int id = EnvironmentProcedures.insert("INSERT INTO MAPPING_STATES (STATENAME, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, CURRENT_TIMESTAMP)",
					statusForm.getStatusName().trim(), userId);
			RequestStatus status = new RequestStatus(true, "State created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method addStatus for state: " + statusForm.getStatusName(), e);
			return new RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	public RequestStatus updateStatus(StatusForm statusForm, String userId) {
		try {
			int n = EnvironmentProcedures.update("UPDATE MAPPING_STATES SET STATENAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE STATE_ID = ?",
					statusForm.getStatusName().trim(), userId, Integer.parseInt(statusForm.getStatusId().trim()));
			return new RequestStatus(n > 0, n > 0 ? "State updated" : "State not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method updateStatus for state: " + statusForm.getStatusId(), e);
			return new RequestStatus(false, "Update failed: " + e.getMessage());
		}
	}

	public RequestStatus deleteStatus(String statusId) {
		try {
			int n = EnvironmentProcedures.update("DELETE FROM MAPPING_STATES WHERE STATE_ID = ?", Integer.parseInt(statusId.trim()));
			return new RequestStatus(n > 0, n > 0 ? "State deleted" : "State not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteStatus for state: " + statusId, e);
			return new RequestStatus(false, "Delete failed: " + e.getMessage());
		}
	}
}
