/*
 * Keeps a tree of subjects for each project in REQM_SUBJECT and runs all of its SQL through the
 * static helpers of RQMProjectService. Every subject read goes through SUBJECT_SELECT and the
 * subject mapper, so each subject comes back with its project name and a count of its active
 * specifications. Insert and update check that no sibling already has the name before they write.
 * Delete first collects the whole subtree, removes the specifications of those subjects, and then
 * removes the subject rows. path and getSubjectHierarchyIds walk up the parent links, and
 * getSubjectsByName builds the tree downward by recursion.
 */
package unnamed;

import static unnamed.RQMProjectService.audit;
import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.id;
import static unnamed.RQMProjectService.ints;
import static unnamed.RQMProjectService.marks;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.params;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.update;
import static unnamed.RQMProjectService.userId;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Subjects of the Requirements Manager projects (table REQM_SUBJECT): a tree under each project,
 * PARENT_SUBJECT_ID -1 at the top.
 */
public class RQMSubjectService {

	/**
	 * Callers append a WHERE clause, which is why the string ends in a space. The LEFT JOIN still
	 * returns a subject whose project row is missing, with a null project name. The subquery
	 * counts only specifications whose status is 'Active'.
	 */
	private static final String SUBJECT_SELECT = "SELECT B.SUBJECT_ID, B.PROJECT_ID, B.PARENT_SUBJECT_ID, B.SUBJECT_NAME, B.SUBJECT_DESCRIPTION, B.CREATED_BY, B.CREATED_DATETIME, "
			+ "B.LAST_MODIFIED_BY, B.LAST_MODIFIED_DATETIME, P.PROJECT_NAME, (SELECT COUNT(*) FROM REQM_SPECIFICATION S WHERE S.SUBJECT_ID = B.SUBJECT_ID AND S.STATUS = 'Active') AS SPECIFICATIONS_COUNT "
			+ "FROM REQM_SUBJECT B LEFT JOIN REQM_PROJECT P ON P.PROJECT_ID = B.PROJECT_ID ";

	/**
	 * Supplies the user id that insertSubject and updateSubject write into the CREATED_BY and
	 * LAST_MODIFIED_BY columns.
	 */
	public UserDetails userDetails;

	public RQMSubjectService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Maps one row of SUBJECT_SELECT. A top subject carries -1 as its parent id, and the created
	 * and modified columns are left to the shared audit helper.
	 */
	private static RQMSubjectForm subject(ResultSet rs) throws SQLException {
		RQMSubjectForm subject = new RQMSubjectForm();
		subject.setRqmSubjectId(rs.getInt("SUBJECT_ID"));
		subject.setRqmProjectId(rs.getInt("PROJECT_ID"));
		subject.setRqmParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
		subject.setRqmSubjectName(rs.getString("SUBJECT_NAME"));
		subject.setRqmSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
		subject.setProjectName(rs.getString("PROJECT_NAME"));
		subject.setSpecificationsCount(rs.getInt("SPECIFICATIONS_COUNT"));
		subject.setAuditHistory(audit(rs));
		return subject;
	}

	/** The subjects directly under the parent subject (none: the top subjects of the project), by name. */
	public static List<RQMSubjectForm> getSubjects(String projectId, String parentSubjectId) {
		// Passing "-1" as parentSubjectId returns the top subjects, because top rows store -1 as
		// their parent.
		return query(SUBJECT_SELECT + "WHERE B.PROJECT_ID = ? AND B.PARENT_SUBJECT_ID = ? ORDER BY B.SUBJECT_NAME", RQMSubjectService::subject, id(projectId), id(parentSubjectId));
	}

	public RQMSubjectForm getSubject(int subjectId) {
		// updateSubject treats a null result here as a subject that does not exist.
		return first(SUBJECT_SELECT + "WHERE B.SUBJECT_ID = ?", RQMSubjectService::subject, subjectId);
	}

	/** Adds the subject under its parent; the status carries the new subject id. */
	public RequestStatus insertSubject(RQMSubjectForm form) {
		try {
			// A null name becomes empty and is rejected below. The trimmed name is both checked
			// and stored, so " A " and "A" count as the same name.
			String name = form.getRqmSubjectName() == null ? "" : form.getRqmSubjectName().trim();
			// A parent id of 0 or below becomes -1, so the duplicate check and the insert both use
			// the top-level marker. For example, a parent of 0 is stored as -1.
			int parentId = form.getRqmParentSubjectId() <= 0 ? -1 : form.getRqmParentSubjectId();
			if (name.isEmpty())
				return new RequestStatus(false, "Subject name is required");
			if (count("SELECT COUNT(*) FROM REQM_SUBJECT WHERE PROJECT_ID = ? AND PARENT_SUBJECT_ID = ? AND SUBJECT_NAME = ?", form.getRqmProjectId(), parentId, name) > 0)
				return new RequestStatus(false, "Subject " + name + " already exists");
			Timestamp now = now();
			// One timestamp fills both the created and the modified columns, so the two match. The
			// int that update returns is handed back as the new subject id.
			int id = update("INSERT INTO REQM_SUBJECT (PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_NAME, SUBJECT_DESCRIPTION, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
					form.getRqmProjectId(), parentId, name, form.getRqmSubjectDescription(), userId(userDetails), now, userId(userDetails), now);
			RequestStatus status = new RequestStatus(true, "Subject " + name + " created successfully");
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			// Any exception, including one from the validation queries, becomes a failed status
			// instead of being thrown.
			return failure("Failed to create the subject", e);
		}
	}

	public RequestStatus updateSubject(RQMSubjectForm form) {
		try {
			String name = form.getRqmSubjectName() == null ? "" : form.getRqmSubjectName().trim();
			// The project and parent come from the stored row, not from the form, so an update
			// never moves a subject. Only the name and the description can change.
			RQMSubjectForm current = getSubject(form.getRqmSubjectId());
			if (current == null)
				return new RequestStatus(false, "Subject not found");
			if (name.isEmpty())
				return new RequestStatus(false, "Subject name is required");
			// The subject's own id is excluded, so saving a subject under its current name passes
			// the check.
			if (count("SELECT COUNT(*) FROM REQM_SUBJECT WHERE PROJECT_ID = ? AND PARENT_SUBJECT_ID = ? AND SUBJECT_NAME = ? AND SUBJECT_ID <> ?", current.getRqmProjectId(),
					current.getRqmParentSubjectId(), name, current.getRqmSubjectId()) > 0)
				return new RequestStatus(false, "Subject " + name + " already exists");
			update("UPDATE REQM_SUBJECT SET SUBJECT_NAME = ?, SUBJECT_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE SUBJECT_ID = ?", name,
					form.getRqmSubjectDescription(), userId(userDetails), now(), current.getRqmSubjectId());
			return new RequestStatus(true, "Subject " + name + " updated successfully");
		} catch (Exception e) {
			return failure("Failed to update the subject", e);
		}
	}

	/** Deletes the subject, the subjects under it and their specifications. */
	public RequestStatus deleteSubject(int subjectId) {
		try {
			// The subtree always contains the subject itself, so ids is never empty and the IN
			// lists built from it are never empty.
			List<Integer> ids = subtree(subjectId);
			// Specifications are removed before the subject rows they belong to.
			RQMSpecificationService.removeSpecifications(ints("SELECT SPECIFICATION_ID FROM REQM_SPECIFICATION WHERE SUBJECT_ID IN (" + marks(ids) + ")", params(ids)));
			int n = update("DELETE FROM REQM_SUBJECT WHERE SUBJECT_ID IN (" + marks(ids) + ")", params(ids));
			// If no row is deleted, the id did not exist, because its subtree was only the id
			// itself.
			return n > 0 ? new RequestStatus(true, "Subject deleted successfully") : new RequestStatus(false, "Subject not found");
		} catch (Exception e) {
			return failure("Failed to delete the subject", e);
		}
	}

	/** The subject and all the subjects under it. */
	static List<Integer> subtree(int subjectId) {
		// Walks the tree breadth-first with one query for each subject. For example, if 5 has
		// children 7 and 8 and 7 has child 9, the result is [5, 7, 8, 9].
		List<Integer> ids = new ArrayList<Integer>();
		LinkedList<Integer> open = new LinkedList<Integer>();
		open.add(subjectId);
		while (!open.isEmpty()) {
			int id = open.removeFirst();
			ids.add(id);
			open.addAll(ints("SELECT SUBJECT_ID FROM REQM_SUBJECT WHERE PARENT_SUBJECT_ID = ?", id));
		}
		return ids;
	}

	/** The subject names from the top of the project down to the subject, joined by "/". */
	static String path(int subjectId) {
		LinkedList<String> names = new LinkedList<String>();
		RQMSubjectForm subject;
		// Stops at a non-positive parent, such as the top-level -1, or at a missing row. For
		// example, subject 9 "Login" under top subject 4 "Auth" gives "Auth/Login".
		while (subjectId > 0 && (subject = first(SUBJECT_SELECT + "WHERE B.SUBJECT_ID = ?", RQMSubjectService::subject, subjectId)) != null) {
			names.addFirst(subject.getRqmSubjectName());
			subjectId = subject.getRqmParentSubjectId();
		}
		return String.join("/", names);
	}

	/** The ids from the top subject of the project down to the subject, joined by ",". */
	public static String getSubjectHierarchyIds(String subjectId) {
		LinkedList<String> ids = new LinkedList<String>();
		int id = id(subjectId);
		// Each id is put in front of the list, so the result reads from the top down. For example,
		// 9 under 4 under -1 gives "4,9". A non-positive input gives "".
		while (id > 0) {
			ids.addFirst(String.valueOf(id));
			Integer parent = first("SELECT PARENT_SUBJECT_ID FROM REQM_SUBJECT WHERE SUBJECT_ID = ?", rs -> rs.getInt(1), id);
			// A missing row ends the walk, in the same way a top-level parent does.
			id = parent == null ? -1 : parent;
		}
		return String.join(",", ids);
	}

	/** The top subjects of the project of that name, each with the subjects under it (getSubjectsList). */
	public static List<RQMSubjectForm> getSubjectsByName(String projectName) {
		RQMProjectForm project = RQMProjectService.getProjectByName(projectName);
		// An unknown project gives an empty list, not null.
		return project == null ? new ArrayList<RQMSubjectForm>() : withChildren(getSubjects(String.valueOf(project.getRqmProjectId()), "-1"));
	}

	/**
	 * Works depth-first and runs one query for every subject, leaves included, to fill its
	 * subjectsList.
	 */
	private static List<RQMSubjectForm> withChildren(List<RQMSubjectForm> subjects) {
		for (RQMSubjectForm subject : subjects)
			subject.setSubjectsList(withChildren(getSubjects(String.valueOf(subject.getRqmProjectId()), String.valueOf(subject.getRqmSubjectId()))));
		return subjects;
	}

	/** The subject of that name in the list, or null. */
	public static RQMSubjectForm findSubjectByName(String subjectName, List<RQMSubjectForm> subjects) {
		// Searches only this level, not subjectsList. The comparison is case-sensitive and the
		// first match wins; a null list gives null.
		if (subjects != null)
			for (RQMSubjectForm subject : subjects)
				if (subject.getRqmSubjectName().equals(subjectName))
					return subject;
		return null;
	}
}
