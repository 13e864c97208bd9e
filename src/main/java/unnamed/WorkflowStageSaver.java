/*
 * Both public methods call nameTaken before writing, so a name clash returns a failed status
 * without touching the table. Each of them logs any exception and turns it into a failed status
 * instead of throwing it. Both statements fill STAGE_ROLES with the single string that roles
 * builds from the stage's role list, and both go through EnvironmentProcedures with positional
 * parameters in the order the placeholders appear.
 */
package unnamed;

import com.ads.workflowmanager.vo.WorkflowStage;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Adds and saves workflow stages (ADS_WORKFLOW_STAGE): name, title, description, order, module,
 * roles (STAGE_ROLES, comma separated), thumbnail and validity. Stage names are unique within a
 * module.
 */
public class WorkflowStageSaver {

	private static final Logger logger = Logger.getLogger(WorkflowStageSaver.class);

	/**
	 * Adds the stage and gives it its new id.
	 */
	public RequestStatus addStage(WorkflowStage stage) {
		try {
			// The name check ignores case and treats a null MODULE_ID as module 0, so "Review"
			// clashes with an existing "REVIEW" in the same module.
			if (nameTaken(stage))
				return new RequestStatus(false, "Stage " + stage.getName() + " already exists");
			// WF_ID is written as null unless the stage's workflow id is positive. VALID is always
			// inserted as the literal 1, so a new stage starts out valid.
			int id = EnvironmentProcedures.insert("INSERT INTO ADS_WORKFLOW_STAGE (WF_ID, STAGE_NAME, STAGE_TITLE, STAGE_DESCRIPTION, STAGE_ORDER, MODULE_ID, STAGE_ROLES, "
					+ "VALID, SYSTEM_BASED, THUMBNAIL, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, 1, ?, ?, ?, CURRENT_TIMESTAMP)",
					stage.getWorkflowId() > 0 ? stage.getWorkflowId() : null, stage.getName(), stage.getTitle(), stage.getDescription(), stage.getOrder(), stage.getModuleId(),
					roles(stage), stage.getSystembased(), stage.getThumbnail(), stage.getAuditHistory() == null ? null : stage.getAuditHistory().getCreatedBy());
			// The passed stage object is updated in place, so the caller reads the new id from it.
			// setValid(1) mirrors the VALID literal in the insert.
			stage.setId(id);
			stage.setValid(1);
			// Success depends only on whether the insert returned a positive id.
			return new RequestStatus(id > 0, "Stage created successfully");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while adding the stage " + stage.getName(), e);
			return new RequestStatus(false, "Stage Creation failed");
		}
	}

	/**
	 * Saves the stage; its thumbnail only when it has one.
	 */
	public RequestStatus updateStage(WorkflowStage stage) {
		try {
			if (nameTaken(stage))
				return new RequestStatus(false, "Stage " + stage.getName() + " already exists");
			// ISNULL(?, THUMBNAIL) keeps the stored thumbnail when the stage carries none. VALID,
			// SYSTEM_BASED and WF_ID are not touched by this statement.
			int rows = EnvironmentProcedures.update("UPDATE ADS_WORKFLOW_STAGE SET STAGE_NAME = ?, STAGE_TITLE = ?, STAGE_DESCRIPTION = ?, STAGE_ORDER = ?, MODULE_ID = ?, "
					+ "STAGE_ROLES = ?, THUMBNAIL = ISNULL(?, THUMBNAIL), LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE WFS_ID = ?", stage.getName(),
					stage.getTitle(), stage.getDescription(), stage.getOrder(), stage.getModuleId(), roles(stage), stage.getThumbnail(),
					stage.getAuditHistory() == null ? null : stage.getAuditHistory().getLastModifiedBy(), stage.getId());
			// Zero rows updated means no stage has that id, which is reported as "not found"
			// rather than as an error.
			return new RequestStatus(rows > 0, rows > 0 ? "Stage updated successfully" : "Stage not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the stage " + stage.getId(), e);
			return new RequestStatus(false, "Stage Updation failed");
		}
	}

	private static boolean nameTaken(WorkflowStage stage) {
		// The stage's own id is excluded, so saving a stage under its current name does not count
		// as a clash.
		List<Integer> ids = EnvironmentProcedures.ints("SELECT WFS_ID FROM ADS_WORKFLOW_STAGE WHERE UPPER(STAGE_NAME) = UPPER(?) AND ISNULL(MODULE_ID, 0) = ? AND WFS_ID <> ?",
				stage.getName(), stage.getModuleId(), stage.getId());
		return !ids.isEmpty();
	}

	/**
	 * The stage's roles as STAGE_ROLES holds them: trimmed, comma separated, blanks left out.
	 */
	static String roles(WorkflowStage stage) {
		// Example: roles [" a ", "", null, "b"] give "a,b", and a null role list gives "".
		StringBuilder roles = new StringBuilder();
		if (stage.getStageRoles() != null)
			for (Object role : stage.getStageRoles())
				if (role != null && !String.valueOf(role).trim().isEmpty())
					roles.append(roles.length() == 0 ? "" : ",").append(String.valueOf(role).trim());
		return roles.toString();
	}
}
