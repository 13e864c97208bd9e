package unnamed;

import static unnamed.RQMProjectService.id;
import static unnamed.RQMProjectService.marks;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.params;
import static unnamed.RQMProjectService.update;

import com.ads.requirementsmanager.form.RQMSpecificationForm;

import java.util.List;

/**
 * Moves the versions of a specification, named by a path (RQMSpecificationService
 * .getSpecificationPath: "projectId/subjectId/version/name"), to another subject or project.
 */
public class SpecificationTransferService {

	public static RQMSpecificationForm getSpecificationForm(int specificationId) {
		return RQMSpecificationService.getSpecificationForm(specificationId);
	}

	/** Moves the specifications on the path into the subject of the project; false when the path names none. */
	public static boolean moveSpecification(String projectId, String subjectId, String copyType, String sourcePath) {
		List<Integer> ids = RQMSpecificationService.specificationsOnPath(sourcePath);
		return !ids.isEmpty() && update("UPDATE REQM_SPECIFICATION SET PROJECT_ID = ?, SUBJECT_ID = ?, LAST_MODIFIED_DATETIME = ? WHERE SPECIFICATION_ID IN (" + marks(ids) + ")",
				params(ids, id(projectId), id(subjectId), now())) > 0;
	}

	/** Moves the specifications on the path into the subject of the project under a new name. */
	public static boolean renameSpecification(String subjectId, String projectId, String specificationName, String sourcePath) {
		List<Integer> ids = RQMSpecificationService.specificationsOnPath(sourcePath);
		return !ids.isEmpty() && update("UPDATE REQM_SPECIFICATION SET PROJECT_ID = ?, SUBJECT_ID = ?, SPECIFICATION_NAME = ?, LAST_MODIFIED_DATETIME = ? WHERE SPECIFICATION_ID IN ("
				+ marks(ids) + ")", params(ids, id(projectId), id(subjectId), specificationName.trim(), now())) > 0;
	}
}
