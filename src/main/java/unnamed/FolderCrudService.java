/*
 * Creates and renames workflow folders through EnvironmentProcedures; each call returns a
 * RequestStatus that starts as failed and is marked successful only from the database write's
 * result. Both write paths first run nameTaken and stop with an "already exists" message on a
 * clash. Any exception is logged and its message copied into the status rather than thrown.
 */
package unnamed;

import com.ads.workflowmanager.vo.Folder;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Adds and saves the folders workflows are kept in (ADS_WORKFLOW_FOLDER); folder names are unique.
 */
public class FolderCrudService {

	private static final Logger logger = Logger.getLogger(FolderCrudService.class);

	/**
	 * Adds the folder, last in order; the new id is the status's user object.
	 */
	public RequestStatus<Integer> createFolder(Folder folder) {
		RequestStatus<Integer> status = new RequestStatus<Integer>(false);
		try {
			// The check leaves out the folder's own id, which lets an update keep its current
			// name.
			if (nameTaken(folder)) {
				status.setStatusMessage("Folder " + folder.getName() + " already exists");
				return status;
			}
			// The order subquery places the new folder last. ISNULL turns an empty table's null
			// maximum into 0, so the first folder gets order 1; with orders 1 to 3 present, the
			// next folder gets 4.
			int id = EnvironmentProcedures.insert("INSERT INTO ADS_WORKFLOW_FOLDER (FOLDER_NAME, FOLDER_DESCRIPTION, FOLDER_ORDER, CREATED_BY, CREATED_DATETIME) "
					+ "VALUES (?, ?, (SELECT ISNULL(MAX(FOLDER_ORDER), 0) + 1 FROM ADS_WORKFLOW_FOLDER), ?, CURRENT_TIMESTAMP)", folder.getName(), folder.getDescription(),
					folder.getAuditHistory() == null ? null : folder.getAuditHistory().getCreatedBy());
			status.setUserObject(id);
			status.setRequestSuccess(id > 0);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while creating the folder " + folder.getName(), e);
			status.setStatusMessage(e.getMessage());
		}
		return status;
	}

	/**
	 * Saves the name and description of the folder.
	 */
	public RequestStatus updateFolderRecord(Folder folder) {
		RequestStatus status = new RequestStatus(false);
		try {
			if (nameTaken(folder)) {
				status.setStatusMessage("Folder " + folder.getName() + " already exists");
				return status;
			}
			// Success means at least one row changed, so an id with no row returns failure with no
			// message.
			status.setRequestSuccess(EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_FOLDER SET FOLDER_NAME = ?, FOLDER_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, "
					+ "LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE FOLDER_ID = ?", folder.getName(), folder.getDescription(),
					folder.getAuditHistory() == null ? null : folder.getAuditHistory().getLastModifiedBy(), folder.getId()) > 0);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the folder " + folder.getId(), e);
			status.setStatusMessage(e.getMessage());
		}
		return status;
	}

	private static boolean nameTaken(Folder folder) {
		// Names compare ignoring case, so 'Inbox' clashes with 'INBOX'.
		List<Integer> ids = EnvironmentProcedures.ints("SELECT FOLDER_ID FROM ADS_WORKFLOW_FOLDER WHERE UPPER(FOLDER_NAME) = UPPER(?) AND FOLDER_ID <> ?",
				folder.getName(), folder.getId());
		return !ids.isEmpty();
	}
}
