package unnamed;

import com.ads.workflowmanager.form.FolderForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The folders workflows are kept in (ADS_WORKFLOW_FOLDER), for the signed-in user.
 */
public class FolderManager {

	private static final Logger logger = Logger.getLogger(FolderManager.class);

	private static final String FOLDER_SELECT = "SELECT FOLDER_ID, FOLDER_NAME, FOLDER_DESCRIPTION, FOLDER_ORDER FROM ADS_WORKFLOW_FOLDER ";

	public UserDetails currentUser;

	public FolderManager(UserDetails currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * Every folder, in folder order.
	 */
	public List<FolderForm> getAllFolders() {
		return EnvironmentProcedures.query(FOLDER_SELECT + "ORDER BY FOLDER_ORDER, FOLDER_NAME", FolderManager::toForm);
	}

	/**
	 * The folder of that id; null when there is none.
	 */
	public FolderForm getFolderForm(String folderId) {
		return EnvironmentProcedures.first(FOLDER_SELECT + "WHERE FOLDER_ID = ?", FolderManager::toForm, Integer.parseInt(folderId.trim()));
	}

	private static FolderForm toForm(java.sql.ResultSet rs) throws java.sql.SQLException {
		FolderForm form = new FolderForm();
		form.setId(rs.getInt("FOLDER_ID"));
		form.setName(rs.getString("FOLDER_NAME"));
		form.setDescription(rs.getString("FOLDER_DESCRIPTION"));
		form.setOrder(rs.getInt("FOLDER_ORDER"));
		return form;
	}

	/**
	 * Deletes the folder. A folder that holds valid workflows is kept, unless operationType is "force":
	 * then its workflows are deleted with it, as PendingCounter.deleteWorkflow deletes them for
	 * good.
	 */
	public RequestStatus deleteFolder(int folderId, String operationType) {
		try {
			List<Integer> workflows = EnvironmentProcedures.ints("SELECT WF_ID FROM ADS_WORKFLOW WHERE FOLDER_ID = ?", folderId);
			List<Integer> held = EnvironmentProcedures.ints("SELECT WF_ID FROM ADS_WORKFLOW WHERE FOLDER_ID = ? AND ISNULL(VALID, 1) = 1", folderId);
			if (!held.isEmpty() && !"force".equalsIgnoreCase(operationType))
				return new RequestStatus(false, "Folder holds " + held.size() + " workflow(s)");
			for (Integer workflowId : workflows) {
				RequestStatus deleted = PendingCounter.deleteWorkflow(workflowId, "permanent");
				if (!deleted.isRequestSuccess())
					return deleted;
			}
			boolean deleted = EnvironmentProcedures.update("DELETE FROM ADS_WORKFLOW_FOLDER WHERE FOLDER_ID = ?", folderId) > 0;
			return new RequestStatus(deleted, deleted ? "Folder deleted successfully" : "Folder not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the folder " + folderId + " for " + (currentUser == null ? null : currentUser.getUserId()), e);
			return new RequestStatus(false, "Folder deletion failed");
		}
	}
}
