package unnamed;

import com.ads.forms.SubStatusForm;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The mapping sub states of the Mapping Manager settings (MAPPING_SUBSTATES: SUBSTATE_ID,
 * SUBSTATENAME). A sub state is added only while the licence enables the Mapping Manager;
 * otherwise the status says so (AUTHORIZER_SETTINGS_MM_SUB_STATUS_EXCEEDS), and a database
 * failure says "Create failed".
 */
public class SubStatusProvider {

	private static final Logger logger = Logger.getLogger(SubStatusProvider.class);

	private static SubStatusForm toForm(java.sql.ResultSet rs) throws java.sql.SQLException {
		SubStatusForm form = new SubStatusForm();
		form.setSubStatusId(String.valueOf(rs.getInt("SUBSTATE_ID")));
		form.setSubStatusName(rs.getString("SUBSTATENAME"));
		return form;
	}

	/**
	 * Every sub state as a SubStatusForm (id and name), in id order; empty when they cannot be
	 * read.
	 */
	public List getSubStatusList() {
		try {
			return EnvironmentProcedures.query(SqlQueryLoader.getQuery("com.brivonix.util.statusdao.getsubstatuslist"), SubStatusProvider::toForm);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getSubStatusList", e);
			return new java.util.ArrayList();
		}
	}

	/**
	 * The names of the sub states, each once, for the new-sub-state form.
	 */
	public Collection getStatusNames() {
		Collection names = new LinkedHashSet();
		for (Object form : getSubStatusList())
			names.add(((SubStatusForm) form).getSubStatusName());
		return names;
	}

	/**
	 * The sub states with their ids, for the edit form, which must tell the edited one from the
	 * others.
	 */
	public Collection getStatusNamesForEdit() {
		return getSubStatusList();
	}

	/**
	 * The sub state of that id; an empty form when there is none.
	 */
	public SubStatusForm getSubStatusById(String subStatusId) {
		SubStatusForm form = null;
		try {
			form = EnvironmentProcedures.first("SELECT SUBSTATE_ID, SUBSTATENAME FROM MAPPING_SUBSTATES WHERE SUBSTATE_ID = ?", SubStatusProvider::toForm,
					Integer.parseInt(subStatusId.trim()));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getSubStatusById for sub state: " + subStatusId, e);
		}
		return form == null ? new SubStatusForm() : form;
	}

	public RequestStatus addSubStatus(SubStatusForm subStatusForm, String userId) {
		if (!Authorizer.isEnableMappingManager())
			return new RequestStatus(false, ApplicationConstants.AUTHORIZER_SETTINGS_MM_SUB_STATUS_EXCEEDS);
		try {
			int id = EnvironmentProcedures.insert("INSERT INTO MAPPING_SUBSTATES (SUBSTATENAME, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, CURRENT_TIMESTAMP)",
					subStatusForm.getSubStatusName().trim(), userId);
			RequestStatus status = new RequestStatus(true, "Sub state created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method addSubStatus for sub state: " + subStatusForm.getSubStatusName(), e);
			return new RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	public RequestStatus updateSubStatus(SubStatusForm subStatusForm, String userId) {
		try {
			int n = EnvironmentProcedures.update("UPDATE MAPPING_SUBSTATES SET SUBSTATENAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE SUBSTATE_ID = ?",
					subStatusForm.getSubStatusName().trim(), userId, Integer.parseInt(subStatusForm.getSubStatusId().trim()));
			return new RequestStatus(n > 0, n > 0 ? "Sub state updated" : "Sub state not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method updateSubStatus for sub state: " + subStatusForm.getSubStatusId(), e);
			return new RequestStatus(false, "Update failed: " + e.getMessage());
		}
	}

	public RequestStatus deleteSubStatus(String subStatusId) {
		try {
			int n = EnvironmentProcedures.update("DELETE FROM MAPPING_SUBSTATES WHERE SUBSTATE_ID = ?", Integer.parseInt(subStatusId.trim()));
			return new RequestStatus(n > 0, n > 0 ? "Sub state deleted" : "Sub state not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteSubStatus for sub state: " + subStatusId, e);
			return new RequestStatus(false, "Delete failed: " + e.getMessage());
		}
	}
}
