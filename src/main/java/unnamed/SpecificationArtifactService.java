/*
 * Reads, adds, renames, deletes, previews and copies specification artifact entries through the
 * static SQL helpers of RQMProjectService. Entries are read with ENTRY_SELECT and mapped by entry,
 * then each one gets its key values in a separate query. Deletion removes the key values before
 * the entry rows. Copying to a new specification version re-inserts each row inside the database
 * and copies its key values to the new id. The instance methods stamp the audit columns with the
 * user of userDetails and turn failures into unsuccessful statuses through failure; the static
 * writers take the user as an argument.
 */
package unnamed;

import static unnamed.RQMProjectService.audit;
import static unnamed.RQMProjectService.copyKeyValues;
import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.html;
import static unnamed.RQMProjectService.ints;
import static unnamed.RQMProjectService.keyValues;
import static unnamed.RQMProjectService.marks;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.params;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.strings;
import static unnamed.RQMProjectService.update;
import static unnamed.RQMProjectService.userId;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Specification artifacts (table REQM_SPECIFICATION_ARTIFACT): the entries that a specification
 * records under one artifact of its template. ARTIFACT_CONTENT holds the entry's description;
 * its extended properties are key values of object type REQM_SPECIFICATION_ARTIFACT.
 */
public class SpecificationArtifactService {

	/**
	 * The LEFT JOIN keeps entries whose specification row is missing; their TEMPLATE_ID is then
	 * SQL NULL, which getInt reads as 0. The trailing space lets callers append a WHERE clause
	 * directly.
	 */
	private static final String ENTRY_SELECT = "SELECT A.SPECIFICATION_ARTIFACT_ID, A.SPECIFICATION_ID, A.ARTIFACT_ID, A.SPECIFICATION_ARTIFACT_NAME, A.ARTIFACT_CONTENT, A.CREATED_BY, "
			+ "A.CREATED_DATETIME, A.LAST_MODIFIED_BY, A.LAST_MODIFIED_DATETIME, S.TEMPLATE_ID FROM REQM_SPECIFICATION_ARTIFACT A LEFT JOIN REQM_SPECIFICATION S ON S.SPECIFICATION_ID = A.SPECIFICATION_ID ";

	/**
	 * Supplies the user id written to the CREATED_BY and LAST_MODIFIED_BY columns by the instance
	 * methods.
	 */
	public UserDetails userDetails;

	public SpecificationArtifactService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Maps one row of ENTRY_SELECT, with audit reading the created and modified columns from the
	 * same row; key values are not read here, and callers add them afterwards.
	 */
	private static SpecificationArtifact entry(ResultSet rs) throws SQLException {
		SpecificationArtifact entry = new SpecificationArtifact();
		entry.setSpecificationArtifactId(rs.getInt("SPECIFICATION_ARTIFACT_ID"));
		entry.setSpecificationId(rs.getInt("SPECIFICATION_ID"));
		entry.setArtifactId(rs.getInt("ARTIFACT_ID"));
		entry.setSpecificationArtifactName(rs.getString("SPECIFICATION_ARTIFACT_NAME"));
		entry.setDescription(rs.getString("ARTIFACT_CONTENT"));
		entry.setSpecificationTemplateId(rs.getInt("TEMPLATE_ID"));
		entry.setAuditHistory(audit(rs));
		return entry;
	}

	/** The entries of the specification under the artifact, each with its key values. */
	static List<SpecificationArtifact> entries(int specificationId, int artifactId) {
		// Entries come in their stored ARTIFACT_ORDER, with the id breaking ties; each entry then
		// costs one more query for its key values.
		List<SpecificationArtifact> entries = query(ENTRY_SELECT + "WHERE A.SPECIFICATION_ID = ? AND A.ARTIFACT_ID = ? ORDER BY A.ARTIFACT_ORDER, A.SPECIFICATION_ARTIFACT_ID",
				SpecificationArtifactService::entry, specificationId, artifactId);
		for (SpecificationArtifact entry : entries)
			entry.setKeyValuesVos(keyValues(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, entry.getSpecificationArtifactId()));
		return entries;
	}

	/** Deletes the entries with their key values. */
	static void removeEntries(List<Integer> ids) {
		// An empty list returns before any statement is built, since both IN lists would have no
		// values.
		if (ids.isEmpty())
			return;
		// The ids are passed as text for the key value delete and as integers for the entry
		// delete.
		List<String> objectIds = new ArrayList<String>();
		for (Integer id : ids)
			objectIds.add(String.valueOf(id));
		// Key values are deleted first so none is left pointing at a deleted entry id.
		update("DELETE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (" + marks(objectIds) + ")", params(objectIds, AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
		update("DELETE FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ARTIFACT_ID IN (" + marks(ids) + ")", params(ids));
	}

	/** Adds the entry (the form gets its new id, as does the status). */
	public RequestStatus insertSpecificationArtifact(RQMSpecificationArtifactForm form) {
		try {
			// A null name counts as empty and the name is trimmed, so "  Login  " is checked and
			// stored as "Login".
			String name = form.getSpecificationArtifactName() == null ? "" : form.getSpecificationArtifactName().trim();
			if (name.isEmpty())
				return new RequestStatus(false, "Name is required");
			// Names must be unique within one specification and artifact; the same name under
			// another artifact or specification is allowed.
			if (count("SELECT COUNT(*) FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ? AND SPECIFICATION_ARTIFACT_NAME = ?", form.getSpecificationId(),
					form.getArtifactId(), name) > 0)
				return new RequestStatus(false, name + " already exists");
			Timestamp now = now();
			// The new entry goes last: its ARTIFACT_ORDER is one above the current maximum for the
			// specification and artifact, so orders 1, 2, 3 give 4, and no entries give
			// ISNULL(NULL, 0) + 1 = 1. The created and modified columns share one timestamp.
			int id = update("INSERT INTO REQM_SPECIFICATION_ARTIFACT (SPECIFICATION_ID, ARTIFACT_ID, SPECIFICATION_ARTIFACT_NAME, ARTIFACT_CONTENT, ARTIFACT_ORDER, CREATED_BY, CREATED_DATETIME, "
					+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, (SELECT ISNULL(MAX(ARTIFACT_ORDER), 0) + 1 FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ?), "
					+ "?, ?, ?, ?)", form.getSpecificationId(), form.getArtifactId(), name, form.getDescription(), form.getSpecificationId(), form.getArtifactId(), userId(userDetails), now,
					userId(userDetails), now);
			// The value that update returns for this insert is used as the new id, both on the
			// form and as the status's user object.
			form.setSpecificationArtifactId(id);
			RequestStatus status = new RequestStatus(true, name + " saved successfully");
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to save the specification artifact", e);
		}
	}

	public RequestStatus updateSpecificationArtifact(RQMSpecificationArtifactForm form) {
		try {
			String name = form.getSpecificationArtifactName() == null ? "" : form.getSpecificationArtifactName().trim();
			// The stored entry is loaded first, so the duplicate check and the update use its
			// specification, artifact and id rather than the form's, and the form cannot move the
			// entry. A missing entry is reported before an empty name.
			SpecificationArtifact current = getSpecificationArtifact(form.getSpecificationArtifactId());
			if (current == null)
				return new RequestStatus(false, "Specification artifact not found");
			if (name.isEmpty())
				return new RequestStatus(false, "Name is required");
			// The entry's own id is excluded, so saving it under its current name, e.g. with only
			// a new description, is not a duplicate.
			if (count("SELECT COUNT(*) FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ? AND SPECIFICATION_ARTIFACT_NAME = ? AND SPECIFICATION_ARTIFACT_ID <> ?",
					current.getSpecificationId(), current.getArtifactId(), name, current.getSpecificationArtifactId()) > 0)
				return new RequestStatus(false, name + " already exists");
			// Only the name, the description and the modification columns change; ARTIFACT_ORDER
			// and the key values stay as they are.
			update("UPDATE REQM_SPECIFICATION_ARTIFACT SET SPECIFICATION_ARTIFACT_NAME = ?, ARTIFACT_CONTENT = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE SPECIFICATION_ARTIFACT_ID = ?",
					name, form.getDescription(), userId(userDetails), now(), current.getSpecificationArtifactId());
			return new RequestStatus(true, name + " updated successfully");
		} catch (Exception e) {
			return failure("Failed to update the specification artifact", e);
		}
	}

	public List<SpecificationArtifact> getSpecificationArtifacts(int specificationId, int artifactId) {
		return entries(specificationId, artifactId);
	}

	public RequestStatus deleteSpecificationArtifact(int specificationArtifactId) {
		try {
			// The single id goes through removeEntries so that its key values are deleted too.
			List<Integer> ids = new ArrayList<Integer>();
			ids.add(specificationArtifactId);
			removeEntries(ids);
			return new RequestStatus(true, "Specification artifact deleted successfully");
		} catch (Exception e) {
			return failure("Failed to delete the specification artifact", e);
		}
	}

	public static List<String> getSpecificationArtifactNames(String specificationId, String artifactId) {
		// The ids arrive as text and are trimmed and parsed; nothing here catches the
		// NumberFormatException that a non-numeric id throws.
		return strings("SELECT SPECIFICATION_ARTIFACT_NAME FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ? ORDER BY SPECIFICATION_ARTIFACT_NAME",
				Integer.parseInt(specificationId.trim()), Integer.parseInt(artifactId.trim()));
	}

	public SpecificationArtifact getSpecificationArtifact(int specificationArtifactId) {
		SpecificationArtifact entry = first(ENTRY_SELECT + "WHERE A.SPECIFICATION_ARTIFACT_ID = ?", SpecificationArtifactService::entry, specificationArtifactId);
		if (entry != null)
			entry.setKeyValuesVos(keyValues(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, entry.getSpecificationArtifactId()));
		return entry;
	}

	/** The ids of the entries of the specification under the artifact (-1: under any artifact). */
	public static List<String> getSpecificationArtifactIds(int specificationId, int artifactId) {
		// Any negative artifact id, not only -1, selects the entries under every artifact of the
		// specification.
		if (artifactId < 0)
			return strings("SELECT SPECIFICATION_ARTIFACT_ID FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ? ORDER BY SPECIFICATION_ARTIFACT_ID", specificationId);
		return strings("SELECT SPECIFICATION_ARTIFACT_ID FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ? ORDER BY SPECIFICATION_ARTIFACT_ID",
				specificationId, artifactId);
	}

	/**
	 * The ids of the entries under a node of the requirements tree: a project, a subject (with
	 * the subjects under it), a specification, or else an artifact (all specifications).
	 */
	public static List<String> getSpecificationArtifactIdsByNodeType(int nodeId, String nodeType) {
		// This select uses an inner join, so unlike ENTRY_SELECT it leaves out entries without a
		// specification row; ORDER BY 1 sorts by the entry id.
		String select = "SELECT A.SPECIFICATION_ARTIFACT_ID FROM REQM_SPECIFICATION_ARTIFACT A JOIN REQM_SPECIFICATION S ON S.SPECIFICATION_ID = A.SPECIFICATION_ID ";
		// Node types are compared ignoring case; any other type, including null, is treated as an
		// artifact by the last branch.
		if ("project".equalsIgnoreCase(nodeType))
			return strings(select + "WHERE S.PROJECT_ID = ? ORDER BY 1", nodeId);
		if ("subject".equalsIgnoreCase(nodeType)) {
			// The subject and all its descendant subjects from RQMSubjectService.subtree are
			// matched in one IN list.
			List<Integer> subjects = RQMSubjectService.subtree(nodeId);
			return strings(select + "WHERE S.SUBJECT_ID IN (" + marks(subjects) + ") ORDER BY 1", params(subjects));
		}
		if ("specification".equalsIgnoreCase(nodeType))
			return strings(select + "WHERE S.SPECIFICATION_ID = ? ORDER BY 1", nodeId);
		// The artifact's subtree is matched across every specification that has entries under it.
		List<Integer> artifacts = RqmArtifactService.subtree(nodeId);
		return strings(select + "WHERE A.ARTIFACT_ID IN (" + marks(artifacts) + ") ORDER BY 1", params(artifacts));
	}

	/** The id of the entry of that name of the specification under the artifact, or -1. */
	public static int findSpecificationArtifactId(String specificationId, String artifactId, String name) {
		// The name is matched as given, without the trimming that insert and update apply.
		Integer id = first("SELECT SPECIFICATION_ARTIFACT_ID FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ? AND SPECIFICATION_ARTIFACT_NAME = ?",
				rs -> rs.getInt(1), Integer.parseInt(specificationId.trim()), Integer.parseInt(artifactId.trim()), name);
		return id == null ? -1 : id;
	}

	/** The entry as an HTML page: its name, artifact, description and properties. */
	public String getSpecificationArtifactPreview(String specificationArtifactId, String templateId) {
		// An unknown id gives an empty string rather than a page.
		SpecificationArtifact entry = getSpecificationArtifact(Integer.parseInt(specificationArtifactId.trim()));
		if (entry == null)
			return "";
		String artifactName = first("SELECT ARTIFACT_NAME FROM REQM_ARTIFACT WHERE ARTIFACT_ID = ?", rs -> rs.getString(1), entry.getArtifactId());
		StringBuilder html = new StringBuilder("<html><body><h3>").append(html(entry.getSpecificationArtifactName())).append("</h3><table border=\"1\">");
		html.append("<tr><th>Artifact</th><td>").append(html(artifactName)).append("</td></tr>");
		html.append("<tr><th>Description</th><td>").append(html(entry.getDescription())).append("</td></tr>");
		// One table row per key value, between the description and the creation line.
		for (KeyValue keyValue : entry.getKeyValuesVos())
			html.append("<tr><th>").append(html(keyValue.getKey())).append("</th><td>").append(html(keyValue.getValue())).append("</td></tr>");
		html.append("<tr><th>Created by</th><td>").append(html(entry.getAuditHistory().getCreatedBy())).append(" ").append(html(entry.getAuditHistory().getCreatedDate())).append("</td></tr>");
		return html.append("</table></body></html>").toString();
	}

	/** Copies the entries of one specification (with their key values) to another, its new version. */
	public RequestStatus updateArtifactVersion(String oldSpecificationId, String newSpecificationId) {
		try {
			// Both ids are trimmed and parsed inside the try, so a non-numeric id becomes an
			// unsuccessful status.
			copyEntries(Integer.parseInt(oldSpecificationId.trim()), Integer.parseInt(newSpecificationId.trim()), userId(userDetails));
			return new RequestStatus(true, "Specification artifacts copied to the new version");
		} catch (Exception e) {
			return failure("Failed to copy the specification artifacts", e);
		}
	}

	/** Copies the entries and artifact notes of one specification to another of the same template. */
	static void copyEntries(int fromSpecificationId, int toSpecificationId, String user) {
		// One timestamp stamps every copied entry.
		Timestamp now = now();
		for (SpecificationArtifact entry : query(ENTRY_SELECT + "WHERE A.SPECIFICATION_ID = ? ORDER BY A.SPECIFICATION_ARTIFACT_ID", SpecificationArtifactService::entry, fromSpecificationId)) {
			// INSERT ... SELECT copies the row in the database, keeping ARTIFACT_ORDER and
			// STATUS_ID, which entry does not read, while the target specification, the user and
			// the time replace the originals. The value update returns is taken as the copy's id
			// for its key values.
			int id = update("INSERT INTO REQM_SPECIFICATION_ARTIFACT (SPECIFICATION_ID, ARTIFACT_ID, SPECIFICATION_ARTIFACT_NAME, ARTIFACT_CONTENT, ARTIFACT_ORDER, STATUS_ID, CREATED_BY, "
					+ "CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) SELECT ?, ARTIFACT_ID, SPECIFICATION_ARTIFACT_NAME, ARTIFACT_CONTENT, ARTIFACT_ORDER, STATUS_ID, ?, ?, ?, ? "
					+ "FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ARTIFACT_ID = ?", toSpecificationId, user, now, user, now, entry.getSpecificationArtifactId());
			copyKeyValues(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, entry.getSpecificationArtifactId(), id, user);
		}
		// Notes are copied only for artifacts that have no notes yet in the target specification,
		// so notes already there are kept and not duplicated.
		update("INSERT INTO REQM_SPECIFICATION_ARTIFACT_NOTES (SPECIFICATION_ID, ARTIFACT_ID, NOTES) SELECT ?, ARTIFACT_ID, NOTES FROM REQM_SPECIFICATION_ARTIFACT_NOTES N "
				+ "WHERE N.SPECIFICATION_ID = ? AND NOT EXISTS (SELECT 1 FROM REQM_SPECIFICATION_ARTIFACT_NOTES X WHERE X.SPECIFICATION_ID = ? AND X.ARTIFACT_ID = N.ARTIFACT_ID)",
				toSpecificationId, fromSpecificationId, toSpecificationId);
	}

	/**
	 * Collects the entry ids of all the given specifications in one query.
	 */
	static List<Integer> entryIds(List<Integer> specificationIds) {
		return ints("SELECT SPECIFICATION_ARTIFACT_ID FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID IN (" + marks(specificationIds) + ")", params(specificationIds));
	}
}
