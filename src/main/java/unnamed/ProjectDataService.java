package unnamed;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONObject;

/**
 * The data of a mapping project kept with it: its users and their roles (PROJECT_RESOURCES), its
 * documents (PROJECT_DOCUMENTS, the file's path in PROJ_DOC_OBJECT) and the deletion of a project
 * with everything it holds.
 */
public class ProjectDataService {

	/**
	 * The only field, so instances hold no state of their own and any instance serves any call.
	 */
	private static final Logger logger = Logger.getLogger(ProjectDataService.class);

	/* ---------------------------------------------------------------- users */

	/**
	 * Adds the users (not yet in the project) to the project.
	 */
	public boolean addProjectUser(ProjectUserVo projectUser) {
		// A null or non-integer project id throws here, before any row is written.
		int projectId = Integer.parseInt(projectUser.getProjId().trim());
		// Each user is looked up first, so a user already in the project, with or without a role,
		// gets no second row; repeating the call with the same list inserts nothing.
		for (UserVo user : projectUser.getUsersId())
			if (EnvironmentProcedures.ints("SELECT ID FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ?", projectId, user.getUserId()).isEmpty())
				EnvironmentProcedures.update("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?)", projectId, user.getUserId(),
						projectUser.getCreatedBy(), EnvironmentProcedures.now());
		// True whatever happened, also when the list was empty or every user was already present.
		return true;
	}

	/**
	 * Sets the user's roles in the project (role ids separated by commas; one row a role, the
	 * responsibilities on each), keeping the user in the project when no role is given.
	 */
	public boolean updateProjectUser(ProjectUserVo projectUser) {
		int projectId = Integer.parseInt(projectUser.getProjId().trim());
		List<String> roles = EnvironmentProcedures.split(projectUser.getAssignedRole());
		// All the user's rows go before the new ones are written, so a role left out of the list
		// is dropped; for "3,7" two rows follow, ROLE_ID 3 and ROLE_ID 7, both with the same
		// responsibilities text.
		EnvironmentProcedures.update("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ?", projectId, projectUser.getUserId());
		// A single row with a null ROLE_ID keeps the user a member; without it the delete above
		// would leave the user outside the project.
		if (roles.isEmpty())
			roles.add(null);
		for (String roleId : roles)
			EnvironmentProcedures.update("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ROLE_ID, ASSIGNED_ROLE, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
					+ "LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?)", projectId, projectUser.getUserId(), roleId, projectUser.getAssignedResponsibilties(),
					projectUser.getLastModifiedBy(), EnvironmentProcedures.now(), projectUser.getLastModifiedBy(), EnvironmentProcedures.now());
		return true;
	}

	public boolean deleteProjectUser(String projectId, String userId) {
		// True when at least one row went, so a user with several role rows counts the same as one
		// with a single row.
		return EnvironmentProcedures.update("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ?", Integer.parseInt(projectId.trim()), userId) > 0;
	}

	/**
	 * Drops from the user's project roles those that are no longer security roles.
	 */
	public void refreshUserRoles(String projectId, String userId) {
		// Roles absent from the cache count as gone, so an empty cache clears every role the user
		// holds in the project.
		Set<String> known = new HashSet<String>();
		for (RolesVo role : RoleCacheRefresher.getCachedRoles())
			known.add(role.getRoleId());
		// Only ROLE_ID is cleared and the row stays, keeping the user a member; a role held on
		// several rows is cleared by one update, and later passes for it match nothing.
		for (String roleId : EnvironmentProcedures.strings("SELECT ROLE_ID FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ? AND ROLE_ID IS NOT NULL",
				Integer.parseInt(projectId.trim()), userId))
			if (!known.contains(roleId))
				EnvironmentProcedures.update("UPDATE PROJECT_RESOURCES SET ROLE_ID = NULL WHERE PROJ_ID = ? AND USER_ID = ? AND ROLE_ID = ?", Integer.parseInt(projectId.trim()),
						userId, roleId);
	}

	/**
	 * The user's place in the project (the project, the user and the role ids); null when it
	 * cannot be read.
	 */
	public Object getProjectUserDetails(String projectId, String userId) {
		try {
			return new ProjectDao().getProjectUserDetailsById(projectId, userId);
		} catch (DaoException e) {
			// The failure is only logged; callers get null and must check for it.
			logger.log(Priority.ERROR, "Project user " + userId + " of project " + projectId + " not read", e);
			return null;
		}
	}

	/* ---------------------------------------------------------------- documents */

	static Document toDocument(ResultSet rs) throws SQLException {
		// Maps the row at the cursor's current position; columns are read by name, so the query
		// must select every column read here.
		Document d = new Document();
		d.setDocumentId(rs.getInt("PROJ_DOC_ID"));
		d.setDocumentName(rs.getString("PROJ_DOC_NAME"));
		d.setDocumentType(rs.getString("PROJ_DOC_TYPE"));
		d.setDocumentOwner(rs.getString("PROJ_DOC_OWNER"));
		d.setDocumentObject(rs.getString("PROJ_DOC_OBJECT"));
		d.setDocumentIntendedPurpose(rs.getString("PROJ_DOC_INTEDED_USE_DESCR"));
		// Only Y or y means approval required; null or any other text gives false.
		d.setApprovalRequired("Y".equalsIgnoreCase(rs.getString("APPROVAL_REQD_FLAG")));
		d.setDocumentApprovedBy(rs.getString("APPROVED_BY"));
		d.setDocumentApprovedDate(rs.getTimestamp("APROVAL_DATETIME"));
		d.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
		d.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
		d.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"), rs.getString("LAST_MODIFIED_BY"),
				rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return d;
	}

	public static ArrayList<Document> getProjectDocuments(int projectId) {
		// Rows come back sorted by document name; a project without documents gives an empty list.
		return new ArrayList<Document>(EnvironmentProcedures.query("SELECT * FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? ORDER BY PROJ_DOC_NAME",
				ProjectDataService::toDocument, projectId));
	}

	/**
	 * Adds the documents to the project; none is added when the project already has a document
	 * of one of their names.
	 */
	public static RequestStatus addProjectDocuments(int projectId, List<Document> documents) {
		// Every name is checked before the first insert, so one clash rejects the whole batch with
		// nothing written.
		for (Document d : documents)
			if (!EnvironmentProcedures.ints("SELECT PROJ_DOC_ID FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? AND PROJ_DOC_NAME = ?", projectId, d.getDocumentName()).isEmpty())
				return new RequestStatus(false, "Document " + d.getDocumentName() + " already exists");
		List<Integer> ids = new ArrayList<Integer>();
		for (Document d : documents) {
			// Without audit history the row gets a null CREATED_BY.
			String user = d.getAuditHistory() == null ? null : d.getAuditHistory().getCreatedBy();
			// Each row takes a fresh key from IDGenerator for PROJECT_DOCUMENT_TYPE, cast to int;
			// the id the Document carries is not used.
			ids.add(EnvironmentProcedures.insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJ_DOC_TYPE, PROJ_DOC_OWNER, PROJ_DOC_OBJECT, "
					+ "PROJ_DOC_INTEDED_USE_DESCR, APPROVAL_REQD_FLAG, APPROVED_BY, APROVAL_DATETIME, DOCUMENT_STATUS, OBJECT_DOC_LINK, CREATED_BY, CREATED_DATE_TIME) "
					+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", (int) IDGenerator.getNextKey(ICCConstants.PROJECT_DOCUMENT_TYPE), projectId, d.getDocumentName(), d.getDocumentType(), d.getDocumentOwner(), d.getDocumentObject(),
					d.getDocumentIntendedPurpose(), d.isApprovalRequired() ? "Y" : "N", d.getDocumentApprovedBy(),
					d.getDocumentApprovedDate() == null ? null : new Timestamp(d.getDocumentApprovedDate().getTime()), d.getDocumentStatus(), d.getDocumentLink(), user,
					EnvironmentProcedures.now()));
		}
		// Three inserted documents give "3 documents added"; the ids follow as the user object, in
		// input order.
		RequestStatus status = new RequestStatus(true, ids.size() + " documents added");
		status.setUserObject(ids);
		return status;
	}

	/**
	 * A date as the document pages send it ("yyyy-MM-dd HH:mm:ss", "MM/dd/yyyy H:m:s" or
	 * "MM/dd/yyyy"); null when it is none of these.
	 */
	static Timestamp date(String text) {
		// Null or blank text means no date rather than an error.
		if (text == null || text.trim().isEmpty())
			return null;
		try {
			// Text not in the JDBC timestamp form makes valueOf throw IllegalArgumentException,
			// which sends it on to the slash patterns.
			return Timestamp.valueOf(text.trim());
		} catch (IllegalArgumentException e) {
			// The pattern with time goes first: parse reads only a leading match, so the date-only
			// pattern would accept text with a time and drop that time.
			for (String pattern : new String[] { "MM/dd/yyyy H:m:s", "MM/dd/yyyy" })
				try {
					// A new SimpleDateFormat each pass means no instance is shared between
					// threads; it is lenient by default, so month 13 rolls into the next year
					// instead of failing.
					return new Timestamp(new SimpleDateFormat(pattern).parse(text.trim()).getTime());
				} catch (ParseException ignored) {
					// the next pattern
				}
			return null;
		}
	}

	public RequestStatus createProjectDocument(ProjectDocumentVo doc) {
		int projectId = Integer.parseInt(doc.getProjId().trim());
		// A document of the same name in the project stops the save before any insert.
		if (!EnvironmentProcedures.ints("SELECT PROJ_DOC_ID FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? AND PROJ_DOC_NAME = ?", projectId, doc.getProjDocName()).isEmpty())
			return new RequestStatus(false, "Document " + doc.getProjDocName() + " already exists");
		// The id comes from the request's projDocId, not from IDGenerator, and must parse as an
		// integer; the approval flag is stored exactly as sent.
		int id = EnvironmentProcedures.insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJ_DOC_TYPE, PROJ_DOC_OWNER, PROJ_DOC_OBJECT, PROJ_DOC_INTEDED_USE_DESCR, "
				+ "APPROVAL_REQD_FLAG, APPROVED_BY, APROVAL_DATETIME, DOCUMENT_STATUS, OBJECT_DOC_LINK, CREATED_BY, CREATED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				Integer.parseInt(doc.getProjDocId().trim()), projectId, doc.getProjDocName(), doc.getProjDocType(), doc.getProjDocOwner(), doc.getAttachDoc(), doc.getProjDocIntededUseDescr(), doc.getApprovalFlag(),
				doc.getApprovedBy(), date(doc.getAprovalDate()), doc.getDocumentStatus(), doc.getDocumentLink(), doc.getCreatedBy(), EnvironmentProcedures.now());
		// The id goes back as text even when the insert result was zero or less.
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Document saved" : "Document not saved");
		status.setId(String.valueOf(id));
		return status;
	}

	/**
	 * Saves the document's details; its file only when a new one is given.
	 */
	public boolean updateProjectDocument(ProjectDocumentVo doc) {
		// COALESCE keeps the stored type and file when the request leaves them null; every other
		// column, approval date included, is overwritten, so null there blanks it. Both ids must
		// match, so a document of another project is untouched and the call returns false.
		return EnvironmentProcedures.update("UPDATE PROJECT_DOCUMENTS SET PROJ_DOC_NAME = ?, PROJ_DOC_TYPE = COALESCE(?, PROJ_DOC_TYPE), PROJ_DOC_OWNER = ?, "
				+ "PROJ_DOC_OBJECT = COALESCE(?, PROJ_DOC_OBJECT), PROJ_DOC_INTEDED_USE_DESCR = ?, APPROVAL_REQD_FLAG = ?, APPROVED_BY = ?, APROVAL_DATETIME = ?, "
				+ "DOCUMENT_STATUS = ?, OBJECT_DOC_LINK = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE PROJ_ID = ? AND PROJ_DOC_ID = ?", doc.getProjDocName(),
				doc.getProjDocType(), doc.getProjDocOwner(), doc.getAttachDoc(), doc.getProjDocIntededUseDescr(), doc.getApprovalFlag(), doc.getApprovedBy(),
				date(doc.getAprovalDate()), doc.getDocumentStatus(), doc.getDocumentLink(), doc.getLastModifiedBy(), EnvironmentProcedures.now(),
				Integer.parseInt(doc.getProjId().trim()), Integer.parseInt(doc.getProjDocId().trim())) > 0;
	}

	/**
	 * The stored file path of the project's document; null when there is none.
	 */
	public String getDocumentPath(String projectId, String documentId) {
		// Both ids are parsed before the query, so a bad id throws rather than giving null.
		return EnvironmentProcedures.string("SELECT PROJ_DOC_OBJECT FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? AND PROJ_DOC_ID = ?", Integer.parseInt(projectId.trim()),
				Integer.parseInt(documentId.trim()));
	}

	/**
	 * Removes the project's document record (its file is the caller's); true when it was there.
	 */
	public boolean canDeleteProjectDoc(String projectId, String documentId) {
		// The row is deleted here, not just checked; read its path with getDocumentPath first if
		// the file is to go too.
		return EnvironmentProcedures.update("DELETE FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? AND PROJ_DOC_ID = ?", Integer.parseInt(projectId.trim()),
				Integer.parseInt(documentId.trim())) > 0;
	}

	/* ---------------------------------------------------------------- deletion */

	/**
	 * Deletes the project with its users and documents (the project holds no subject or mapping).
	 */
	public boolean deleteProjectData(String projectId) {
		try {
			// What the removal covers is decided in ProjectDao; a DaoException becomes false after
			// logging.
			return new ProjectDao().deleteProject(projectId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Project " + projectId + " not deleted", e);
			return false;
		}
	}

	/**
	 * Deletes the project with its mappings (rows, documents), subjects, users and documents, when
	 * it still holds what the user confirmed (counts: the JSON of ProjectDao.getProjectDataCounts).
	 */
	public boolean deleteAllProjectData(String projectId, String counts) {
		int id = Integer.parseInt(projectId.trim());
		try {
			// With counts given, fresh counts are read and compared with similar, which ignores
			// key order; any change since the user confirmed, such as an added mapping, returns
			// false before any delete. Null or blank counts skip the check, and malformed JSON
			// throws JSONException out of the method.
			if (counts != null && !counts.trim().isEmpty() && !new JSONObject(counts).similar(new JSONObject(new ProjectDao().getProjectDataCounts(id))))
				return false;
			// Specification rows and mapping documents are found through MAPPING_DETAILS, so they
			// must go while those mapping rows still exist.
			EnvironmentProcedures.update("DELETE FROM MAPPING_SPECIFICATION WHERE MAP_ID IN (SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ?)", id);
			EnvironmentProcedures.update("DELETE FROM MAPPING_DOCUMENTS WHERE MAP_ID IN (SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ?)", id);
			EnvironmentProcedures.update("DELETE FROM SUBJECTMAPPINGS WHERE PROJECT_ID = ?", id);
			// Mapping rows go only after every row that is found through them.
			EnvironmentProcedures.update("DELETE FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", id);
			EnvironmentProcedures.update("DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID = ?", id);
			// The project row and its own users and documents go last, through ProjectDao.
			return new ProjectDao().deleteProject(projectId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Project " + projectId + " not deleted", e);
			return false;
		}
	}

	/**
	 * Deletes the folder and everything in it.
	 */
	public void deleteProjectDirectory(String path) {
		File folder = new File(path);
		// listFiles gives null when the path is no folder or cannot be read; then only the delete
		// below runs, which also removes a plain file.
		File[] children = folder.listFiles();
		if (children != null)
			for (File child : children)
				if (child.isDirectory())
					deleteProjectDirectory(child.getPath());
				else if (!child.delete())
					logger.log(Priority.WARN, "Could not delete " + child);
		// A folder still holding a file that would not delete fails here; it is only logged and
		// nothing is thrown.
		if (!folder.delete())
			logger.log(Priority.WARN, "Could not delete " + folder);
	}

	/**
	 * Saves the fields of the project's document (by its id); its file only when one is given.
	 */
	public static RequestStatus updateDocument(int projectId, Document d) {
		// Unlike updateProjectDocument, the type is always overwritten, while NULLIF turns an
		// empty path into null so COALESCE keeps the stored file for both empty and null.
		int n = EnvironmentProcedures.update("UPDATE PROJECT_DOCUMENTS SET PROJ_DOC_NAME = ?, PROJ_DOC_TYPE = ?, PROJ_DOC_OWNER = ?, PROJ_DOC_OBJECT = COALESCE(NULLIF(?, ''), PROJ_DOC_OBJECT), "
				+ "PROJ_DOC_INTEDED_USE_DESCR = ?, APPROVAL_REQD_FLAG = ?, APPROVED_BY = ?, APROVAL_DATETIME = ?, DOCUMENT_STATUS = ?, OBJECT_DOC_LINK = ?, LAST_MODIFIED_BY = ?, "
				+ "LAST_MODIFIED_DATE_TIME = ? WHERE PROJ_ID = ? AND PROJ_DOC_ID = ?", d.getDocumentName(), d.getDocumentType(), d.getDocumentOwner(), d.getDocumentObject(),
				d.getDocumentIntendedPurpose(), d.isApprovalRequired() ? "Y" : "N", d.getDocumentApprovedBy(),
				d.getDocumentApprovedDate() == null ? null : new Timestamp(d.getDocumentApprovedDate().getTime()), d.getDocumentStatus(), d.getDocumentLink(),
				d.getAuditHistory() == null ? null : d.getAuditHistory().getLastModifiedBy(), EnvironmentProcedures.now(), projectId, d.getDocumentId());
		// No row means the project or document id did not match.
		return new RequestStatus(n > 0, n > 0 ? "Document updated" : "Document not found");
	}

	public static RequestStatus deleteDocument(int projectId, int documentId) {
		// Matches on both ids, so a document id of another project deletes nothing and reports not
		// found.
		int n = EnvironmentProcedures.update("DELETE FROM PROJECT_DOCUMENTS WHERE PROJ_ID = ? AND PROJ_DOC_ID = ?", projectId, documentId);
		return new RequestStatus(n > 0, n > 0 ? "Document deleted" : "Document not found");
	}
}
