/*
 * Stores and manages requirement specifications and their versions: reading, creating, renaming,
 * copying as new versions, moving, deleting, exporting to and importing from JSON, comparing as an
 * HTML table, and keeping per-artifact notes. Every read of a specification row appends a WHERE
 * clause to SPEC_SELECT and maps rows through spec(). insertSpecification is the single insert
 * path; copy and importSpecification reuse it and then add entries, key values and notes to the
 * new id. Specification rows are deleted only through removeSpecifications, which clears dependent
 * rows first. The userDetails field supplies the acting user for writes and audit entries, while
 * tree node ids are split on ":" and read as project at index 1 and subject or specification at
 * index 3.
 */
package unnamed;

import static unnamed.RQMProjectService.audit;
import static unnamed.RQMProjectService.copyKeyValues;
import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.html;
import static unnamed.RQMProjectService.id;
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
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationsCopyVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requirement specifications (table REQM_SPECIFICATION). The versions of a specification share its
 * project, subject and name: the current one has STATUS Active, the older ones Passive. Nodes of
 * the requirements tree are named "Specification:projectId:subjectId:specificationId",
 * "Subject:projectId:parentSubjectId:subjectId" and "Project:projectId:-1:-1".
 */
public class RQMSpecificationService {

	/**
	 * Ends in a space so callers can append "WHERE ..." directly. The LEFT JOINs keep a
	 * specification whose project, subject, template or status row is missing; those names then
	 * come back null. spec() reads these column labels, so a column renamed here must be renamed
	 * there too.
	 */
	private static final String SPEC_SELECT = "SELECT S.SPECIFICATION_ID, S.PROJECT_ID, S.SUBJECT_ID, S.SPECIFICATION_NAME, S.SPECIFICATION_DESCRIPTION, S.STATUS_ID, S.VERSION, "
			+ "S.VERSION_LABEL, S.TEMPLATE_ID, S.OWNER, S.STATUS, S.CHANGED_DESCRIPTION, S.CREATED_BY, S.CREATED_DATETIME, S.LAST_MODIFIED_BY, S.LAST_MODIFIED_DATETIME, "
			+ "P.PROJECT_NAME, B.SUBJECT_NAME, T.TEMPLATE_NAME, ST.STATUS_NAME FROM REQM_SPECIFICATION S LEFT JOIN REQM_PROJECT P ON P.PROJECT_ID = S.PROJECT_ID "
			+ "LEFT JOIN REQM_SUBJECT B ON B.SUBJECT_ID = S.SUBJECT_ID LEFT JOIN REQM_TEMPLATE T ON T.TEMPLATE_ID = S.TEMPLATE_ID "
			+ "LEFT JOIN REQM_SPECIFICATION_STATUS ST ON ST.STATUS_ID = S.STATUS_ID ";

	/**
	 * The acting user: userId(userDetails) fills CREATED_BY and LAST_MODIFIED_BY and the audit log
	 * entries of the instance methods, while the static methods never read it.
	 */
	public UserDetails userDetails;

	public RQMSpecificationService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Maps one SPEC_SELECT row to a form. By the JDBC contract, getInt returns 0 for SQL NULL, so
	 * a row without STATUS_ID gets progress status id 0. TEMPLATE_ID is read as text because the
	 * form keeps the template id as a String. audit receives the same row to fill the audit
	 * history.
	 */
	private static RQMSpecificationForm spec(ResultSet rs) throws SQLException {
		RQMSpecificationForm spec = new RQMSpecificationForm();
		spec.setSpecificationId(rs.getInt("SPECIFICATION_ID"));
		spec.setProjectId(rs.getInt("PROJECT_ID"));
		spec.setSubjectId(rs.getInt("SUBJECT_ID"));
		spec.setSpecificationName(rs.getString("SPECIFICATION_NAME"));
		spec.setSpecificationDescription(rs.getString("SPECIFICATION_DESCRIPTION"));
		spec.setProgressStatusId(rs.getInt("STATUS_ID"));
		spec.setProgressStatus(rs.getString("STATUS_NAME"));
		spec.setSpecificationVersion(rs.getString("VERSION"));
		spec.setVersionLabel(rs.getString("VERSION_LABEL"));
		spec.setSpecificationTemplateId(rs.getString("TEMPLATE_ID"));
		spec.setSpecificationTemplateName(rs.getString("TEMPLATE_NAME"));
		spec.setOwner(rs.getString("OWNER"));
		spec.setStatus(rs.getString("STATUS"));
		spec.setChangedDescription(rs.getString("CHANGED_DESCRIPTION"));
		spec.setProjectName(rs.getString("PROJECT_NAME"));
		spec.setSubjectName(rs.getString("SUBJECT_NAME"));
		spec.setAuditHistory(audit(rs));
		return spec;
	}

	private static Integer templateId(String templateId) {
		// Turns the form's text id into a value for a nullable column: null, blank text, or a
		// negative result from id all give null. In the UPDATE statements, null in COALESCE(?,
		// TEMPLATE_ID) keeps the stored template.
		return templateId == null || templateId.trim().isEmpty() || id(templateId) < 0 ? null : id(templateId);
	}

	private static String nextVersion(String version) {
		// Adds 0.01 and rounds to hundredths to drop floating error: "1.09" gives 1.0999… then
		// 109.99… then 110, then "1.10"; "2.99" gives "3.00". A null or empty version counts as
		// "1.00", so it yields "1.01". Text that is not a number throws NumberFormatException.
		double next = Math.round((Double.parseDouble(version == null || version.isEmpty() ? "1.00" : version) + 0.01) * 100) / 100.0;
		// Locale.ROOT keeps a dot as the decimal separator under any default locale, so the text
		// compares equal to stored VERSION values such as "1.01".
		return String.format(java.util.Locale.ROOT, "%.2f", next);
	}

	/* ---------------------------------------------------------------- lists */

	/** The specifications of the subject (-1: at the top of the project) with that status, of that name if one is given. */
	public static List<RQMSpecificationForm> getSpecifications(int projectId, int subjectId, String specificationName, String status) {
		// Without a name, every specification of that status in the subject is listed by name.
		// With a name, only that name's versions are listed, newest VERSION first.
		if (specificationName == null)
			return query(SPEC_SELECT + "WHERE S.PROJECT_ID = ? AND S.SUBJECT_ID = ? AND S.STATUS = ? ORDER BY S.SPECIFICATION_NAME", RQMSpecificationService::spec, projectId,
					subjectId, status);
		return query(SPEC_SELECT + "WHERE S.PROJECT_ID = ? AND S.SUBJECT_ID = ? AND S.STATUS = ? AND S.SPECIFICATION_NAME = ? ORDER BY S.VERSION DESC", RQMSpecificationService::spec,
				projectId, subjectId, status, specificationName);
	}

	public static List<RQMSpecificationForm> getSpecificationsList(int projectId, int subjectId) {
		// Only Active rows, so each name appears once for its current version.
		return getSpecifications(projectId, subjectId, null, "Active");
	}

	public static List<RQMSpecificationForm> getPassiveSpecificationsList(int projectId, int subjectId, String specificationName, String status) {
		// The caller chooses the status, for example "Passive" for the older versions of one name.
		return getSpecifications(projectId, subjectId, specificationName, status);
	}

	/** The other versions of the specification (same project, subject and name), newest first. */
	public List<RQMSpecificationForm> getSpecificationsByName(String projectId, String subjectId, String specificationName, String specificationId) {
		// Both Active and Passive rows match; the <> condition leaves out the version the caller
		// already holds.
		return query(SPEC_SELECT + "WHERE S.PROJECT_ID = ? AND S.SUBJECT_ID = ? AND S.SPECIFICATION_NAME = ? AND S.SPECIFICATION_ID <> ? ORDER BY S.VERSION DESC",
				RQMSpecificationService::spec, id(projectId), id(subjectId), specificationName, id(specificationId));
	}

	public static List<String> getSpecificationNames(int projectId, int subjectId) {
		// DISTINCT collapses the versions, so each name appears once whatever its status.
		return strings("SELECT DISTINCT SPECIFICATION_NAME FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? ORDER BY SPECIFICATION_NAME", projectId, subjectId);
	}

	/** The specification with the path of its subject (subject names from the top of the project). */
	public static RQMSpecificationForm getSpecificationForm(int specificationId) {
		// When no row matches, spec is null and the path lookup is skipped, so callers must handle
		// null.
		RQMSpecificationForm spec = first(SPEC_SELECT + "WHERE S.SPECIFICATION_ID = ?", RQMSpecificationService::spec, specificationId);
		if (spec != null)
			spec.setSubjectsPath(RQMSubjectService.path(spec.getSubjectId()));
		return spec;
	}

	/** The specification templates: id (as text) to name. */
	public static Map getSpecificationTemplates() {
		// Delegates unchanged; the map's key and value types come from
		// SpecificationTemplateService.
		return SpecificationTemplateService.getTemplateTypes();
	}

	/** The current (Active) specification of that name in the subject, or null. */
	public static RQMSpecificationForm findSpecificationByName(String projectId, String subjectId, String specificationName) {
		// Passive versions never match, so a name whose versions are all Passive gives null here.
		return first(SPEC_SELECT + "WHERE S.PROJECT_ID = ? AND S.SUBJECT_ID = ? AND S.SPECIFICATION_NAME = ? AND S.STATUS = 'Active'", RQMSpecificationService::spec, id(projectId),
				id(subjectId), specificationName);
	}

	/** The version of the specification in the subject of the project, or null. */
	public RQMSpecificationForm getSpecification(String projectId, String subjectId, String specificationName, String version) {
		// VERSION is compared as text, so "1.0" does not find a row stored as "1.00". Either
		// status matches.
		return first(SPEC_SELECT + "WHERE S.PROJECT_ID = ? AND S.SUBJECT_ID = ? AND S.SPECIFICATION_NAME = ? AND S.VERSION = ?", RQMSpecificationService::spec, id(projectId),
				id(subjectId), specificationName, version);
	}

	/** JSON: the number of entries (specification artifacts) and of versions of the specification. */
	public static String getSpecificationDataCounts(int specificationId) {
		JSONObject counts = new JSONObject();
		// Entries are counted for this single version only.
		counts.put("specificationArtifacts", count("SELECT COUNT(*) FROM REQM_SPECIFICATION_ARTIFACT WHERE SPECIFICATION_ID = ?", specificationId));
		// The self-join counts every row O sharing project, subject and name with S, S included.
		// Versions 1.00, 1.01 and 1.02 give 3; a specification with no other versions gives 1.
		counts.put("versions", count("SELECT COUNT(*) FROM REQM_SPECIFICATION S JOIN REQM_SPECIFICATION O ON O.PROJECT_ID = S.PROJECT_ID AND O.SUBJECT_ID = S.SUBJECT_ID "
				+ "AND O.SPECIFICATION_NAME = S.SPECIFICATION_NAME WHERE S.SPECIFICATION_ID = ?", specificationId));
		return counts.toString();
	}

	/** The number of current specifications in the subject, with the subjects under it when isSubHeir (no subject: the whole project). */
	public static String getSpecsCount(String subjectId, String projectId, boolean isSubHeir) {
		// A negative subject with isSubHeir counts every Active specification of the project. A
		// negative subject without isSubHeir counts only rows whose SUBJECT_ID equals that value,
		// such as -1, the top of the project.
		int subject = id(subjectId);
		if (subject < 0 && isSubHeir)
			return String.valueOf(count("SELECT COUNT(*) FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND STATUS = 'Active'", id(projectId)));
		List<Integer> subjects = new ArrayList<Integer>();
		// With isSubHeir, the IN list holds the ids RQMSubjectService.subtree returns for the
		// subject. Otherwise it holds only the subject itself.
		if (isSubHeir)
			subjects = RQMSubjectService.subtree(subject);
		else
			subjects.add(subject);
		return String.valueOf(count("SELECT COUNT(*) FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND STATUS = 'Active' AND SUBJECT_ID IN (" + marks(subjects) + ")",
				params(subjects, id(projectId))));
	}

	/* ---------------------------------------------------------------- add, change, delete */

	/** Adds the specification (a version of its name must not exist yet); the status carries the new id as an Integer. */
	public RequestStatus insertSpecification(RQMSpecificationForm form) {
		try {
			// The name is trimmed before both the duplicate check and the insert, so " Spec " and
			// "Spec" count as the same name.
			String name = form.getSpecificationName() == null ? "" : form.getSpecificationName().trim();
			// An empty version becomes "1.00", the same starting value that copy gives a brand-new
			// name.
			String version = form.getSpecificationVersion() == null || form.getSpecificationVersion().isEmpty() ? "1.00" : form.getSpecificationVersion();
			// Zero or negative subjects are stored as -1. This matches the -1 used by top-level
			// tree nodes and by getSpecifications for the top of the project.
			int subjectId = form.getSubjectId() <= 0 ? -1 : form.getSubjectId();
			if (name.isEmpty())
				return new RequestStatus(false, "Specification name is required");
			// The check covers one exact version, so another version of an existing name can be
			// added. Adding "Spec" "1.00" twice fails on the second call.
			if (count("SELECT COUNT(*) FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND SPECIFICATION_NAME = ? AND VERSION = ?", form.getProjectId(), subjectId, name,
					version) > 0)
				return new RequestStatus(false, "Specification " + name + " " + version + " already exists");
			Timestamp now = now();
			// STATUS_ID comes from COALESCE. A positive form id is used first. Otherwise the
			// lowest status id whose name equals the progress status text is used, and failing
			// both, 1. With id 0 and a status name matching ids 3 and 5, the value is 3; with no
			// match, it is 1. A missing STATUS becomes "Active", and the mail comments are stored
			// as CHANGED_DESCRIPTION.
			int id = update("INSERT INTO REQM_SPECIFICATION (PROJECT_ID, SUBJECT_ID, SPECIFICATION_NAME, SPECIFICATION_DESCRIPTION, STATUS_ID, VERSION, VERSION_LABEL, TEMPLATE_ID, OWNER, "
					+ "STATUS, CHANGED_DESCRIPTION, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, "
					+ "COALESCE(?, (SELECT MIN(STATUS_ID) FROM REQM_SPECIFICATION_STATUS WHERE STATUS_NAME = ?), 1), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", form.getProjectId(), subjectId, name,
					form.getSpecificationDescription(), form.getProgressStatusId() > 0 ? form.getProgressStatusId() : null, form.getProgressStatus(), version, form.getVersionLabel(),
					templateId(form.getSpecificationTemplateId()), form.getOwner(), form.getStatus() == null || form.getStatus().isEmpty() ? "Active" : form.getStatus(),
					form.getMailComments(), userId(userDetails), now, userId(userDetails), now);
			// The audit label joins name and version, for example "Spec 1.00", so entries for
			// different versions of one name can be told apart.
			AuditLogger.log(DatabaseUtil.addHistoryTypeId, name + " " + version, id, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userId(userDetails));
			RequestStatus status = new RequestStatus(true, "Specification " + name + " created successfully");
			// The value update returned is taken as the new id. copy and importSpecification cast
			// this Integer back to read it.
			status.setUserObject(Integer.valueOf(id));
			return status;
		} catch (Exception e) {
			return failure("Failed to create the specification", e);
		}
	}

	/** Saves the form; a new name renames every version of the specification (they are found by the old name). */
	public RequestStatus updateSpecification(RQMSpecificationForm form, String oldSpecificationName) {
		try {
			String name = form.getSpecificationName() == null ? "" : form.getSpecificationName().trim();
			// Project and subject are taken from the stored row, not from the form, so this method
			// never moves a specification.
			RQMSpecificationForm current = getSpecificationForm(form.getSpecificationId());
			if (current == null)
				return new RequestStatus(false, "Specification not found");
			if (name.isEmpty())
				return new RequestStatus(false, "Specification name is required");
			// The old name defaults to the stored one. The conflict check runs only on a real
			// rename and matches any version of either status, so renaming onto an existing name
			// fails.
			if (!name.equals(oldSpecificationName == null ? current.getSpecificationName() : oldSpecificationName)
					&& count("SELECT COUNT(*) FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND SPECIFICATION_NAME = ?",
					current.getProjectId(), current.getSubjectId(), name) > 0)
				return new RequestStatus(false, "Specification " + name + " already exists");
			Timestamp now = now();
			// Only this row's details change here. Null status or template ids keep their stored
			// values through COALESCE, and VERSION and STATUS are left untouched.
			update("UPDATE REQM_SPECIFICATION SET SPECIFICATION_DESCRIPTION = ?, STATUS_ID = COALESCE(?, STATUS_ID), VERSION_LABEL = ?, TEMPLATE_ID = COALESCE(?, TEMPLATE_ID), OWNER = ?, "
					+ "CHANGED_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE SPECIFICATION_ID = ?", form.getSpecificationDescription(),
					form.getProgressStatusId() > 0 ? form.getProgressStatusId() : null, form.getVersionLabel(), templateId(form.getSpecificationTemplateId()), form.getOwner(),
					form.getChangedDescription(), userId(userDetails), now, current.getSpecificationId());
			// Every version with the old name in the same project and subject is renamed, this row
			// included. This runs even when the name is unchanged, and then only the modification
			// columns move.
			update("UPDATE REQM_SPECIFICATION SET SPECIFICATION_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND SPECIFICATION_NAME = ?",
					name, userId(userDetails), now, current.getProjectId(), current.getSubjectId(), oldSpecificationName == null ? current.getSpecificationName() : oldSpecificationName);
			AuditLogger.log(DatabaseUtil.editHistoryTypeId, name, current.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userId(userDetails));
			return new RequestStatus(true, "Specification " + name + " updated successfully");
		} catch (Exception e) {
			return failure("Failed to update the specification", e);
		}
	}

	/** Saves a specification's version details (status Active/Passive, version, label, owner, progress status). */
	public RequestStatus updateSpecification(Specification spec) {
		try {
			// Unlike the form variant, this also writes VERSION and STATUS exactly as given, and
			// only for this single row. n is the number of rows changed, and 0 means no row had
			// that id.
			int n = update("UPDATE REQM_SPECIFICATION SET SPECIFICATION_DESCRIPTION = ?, STATUS_ID = COALESCE(?, STATUS_ID), VERSION = ?, VERSION_LABEL = ?, TEMPLATE_ID = COALESCE(?, TEMPLATE_ID), "
					+ "OWNER = ?, STATUS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE SPECIFICATION_ID = ?", spec.getSpecificationDescription(),
					spec.getProgressStatusId() > 0 ? spec.getProgressStatusId() : null, spec.getSpecificationVersion(), spec.getVersionLabel(), templateId(spec.getSpecificationTemplateId()),
					spec.getOwner(), spec.getStatus(), userId(userDetails), now(), spec.getSpecificationId());
			// The audit label records the new status and version, for example "Passive 1.00", and
			// is written only when a row changed.
			if (n > 0)
				AuditLogger.log(DatabaseUtil.editHistoryTypeId, spec.getStatus() + " " + spec.getSpecificationVersion(), spec.getSpecificationId(),
						Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userId(userDetails));
			return new RequestStatus(n > 0, n > 0 ? "Specification updated successfully" : "Specification not found");
		} catch (Exception e) {
			return failure("Failed to update the specification", e);
		}
	}

	/** Deletes the specifications with their entries, notes and key values. */
	static void removeSpecifications(List<Integer> specificationIds) {
		// Returning early means no statement runs with an empty IN list.
		if (specificationIds.isEmpty())
			return;
		// Entries go first because entryIds looks them up by specification id, and the
		// specification rows must still exist for that.
		SpecificationArtifactService.removeEntries(SpecificationArtifactService.entryIds(specificationIds));
		// OBJECT_ID in ADS_KEY_VALUE holds text, as the insert in importSpecification shows, so
		// the ids are matched as strings.
		List<String> objectIds = new ArrayList<String>();
		for (Integer id : specificationIds)
			objectIds.add(String.valueOf(id));
		update("DELETE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN (" + marks(objectIds) + ")", params(objectIds, AMMObjectTypes.REQM_SPECIFICATION_ID));
		update("DELETE FROM REQM_SPECIFICATION_ARTIFACT_NOTES WHERE SPECIFICATION_ID IN (" + marks(specificationIds) + ")", params(specificationIds));
		// The specification rows are deleted last, after the key values, entries and notes that
		// refer to them.
		update("DELETE FROM REQM_SPECIFICATION WHERE SPECIFICATION_ID IN (" + marks(specificationIds) + ")", params(specificationIds));
	}

	/** Deletes the specifications named by "specificationId" (one id, or ids separated by commas). */
	public RequestStatus deleteSpecification(JSONObject json) {
		try {
			List<Integer> ids = new ArrayList<Integer>();
			// Brackets, quotes and whitespace are stripped, so ["12","15"], "12, 15" and the
			// number 12 all parse. Empty pieces such as the gap in "3,,4" are skipped, and any
			// other non-number throws, which turns into a failure status.
			for (String id : String.valueOf(json.get("specificationId")).replaceAll("[\\[\\]\"\\s]", "").split(","))
				if (!id.isEmpty())
					ids.add(Integer.parseInt(id));
			if (ids.isEmpty())
				return new RequestStatus(false, "No specification given");
			removeSpecifications(ids);
			return new RequestStatus(true, "Specification deleted successfully");
		} catch (Exception e) {
			return failure("Failed to delete the specification", e);
		}
	}

	/** "projectId/subjectId/version/name": every version of the specification when version is empty. */
	public static String getSpecificationPath(String projectId, String specificationName, String version, String subjectId) {
		// The name goes last so it may itself contain "/". A null version becomes empty, which
		// specificationsOnPath reads as every version.
		return id(projectId) + "/" + id(subjectId) + "/" + (version == null ? "" : version) + "/" + specificationName;
	}

	/** The ids of the specifications a path (getSpecificationPath) names. */
	static List<Integer> specificationsOnPath(String path) {
		// The limit of 4 keeps any "/" of the name in the last part: "4/7/1.01/A/B" gives 4, 7,
		// "1.01" and "A/B". A version holding "/" would shift the parts.
		String[] parts = path.split("/", 4);
		if (parts[2].isEmpty())
			return ints("SELECT SPECIFICATION_ID FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND SPECIFICATION_NAME = ?", Integer.parseInt(parts[0]),
					Integer.parseInt(parts[1]), parts[3]);
		return ints("SELECT SPECIFICATION_ID FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND SPECIFICATION_NAME = ? AND VERSION = ?", Integer.parseInt(parts[0]),
				Integer.parseInt(parts[1]), parts[3], parts[2]);
	}

	public RequestStatus deleteSpecificationByPath(String path) {
		try {
			// A path that matches no row gives an empty list, which removeSpecifications ignores,
			// so the status still reports success.
			removeSpecifications(specificationsOnPath(path));
			return new RequestStatus(true, "Specification deleted successfully");
		} catch (Exception e) {
			return failure("Failed to delete the specification", e);
		}
	}

	/* ---------------------------------------------------------------- copies and versions */

	/**
	 * Copies the specification (its entries, notes and key values) into the subject of the project
	 * under the name, as version 1.00, or when asVersion and the subject holds a current
	 * specification of that name, as its next version (the current one becomes Passive).
	 */
	int copy(int sourceId, int projectId, int subjectId, String name, boolean asVersion, String comments) {
		// The source form is reused as the insert form, so description, label, owner, template and
		// progress status carry over. Only location, name, version, status and comments are
		// replaced below.
		RQMSpecificationForm source = getSpecificationForm(sourceId);
		if (source == null)
			return -1;
		// The current Active specification of the target name is looked up before the fields are
		// overwritten. It decides both the new version and which row turns Passive.
		RQMSpecificationForm current = asVersion ? findSpecificationByName(String.valueOf(projectId), String.valueOf(subjectId), name) : null;
		source.setProjectId(projectId);
		source.setSubjectId(subjectId);
		source.setSpecificationName(name);
		// Without asVersion, or with no Active row of that name, the copy starts at "1.00". In
		// that case the insert fails as a duplicate if "1.00" already exists, and copy returns -1.
		source.setSpecificationVersion(current == null ? "1.00" : nextVersion(current.getSpecificationVersion()));
		source.setStatus("Active");
		source.setMailComments(comments);
		RequestStatus status = insertSpecification(source);
		if (!status.isRequestSuccess())
			return -1;
		int newId = (Integer) status.getUserObject();
		// The old version turns Passive only after the insert succeeded, so a failed insert leaves
		// the current version Active.
		if (current != null)
			update("UPDATE REQM_SPECIFICATION SET STATUS = 'Passive' WHERE SPECIFICATION_ID = ?", current.getSpecificationId());
		// Entries and their data are copied from the source id to the new id. copyKeyValues then
		// copies the specification's own key values.
		SpecificationArtifactService.copyEntries(sourceId, newId, userId(userDetails));
		copyKeyValues(AMMObjectTypes.REQM_SPECIFICATION_ID, sourceId, newId, userId(userDetails));
		return newId;
	}

	/**
	 * Copies the specification of the source node (sid "Specification:projectId:subjectId:id") into
	 * the target node (tid "...:projectId:...:subjectId") under the name; copyType "version" makes
	 * it the next version of the target's specification of that name.
	 */
	public boolean copySpecification(String sid, String tid, String specificationName, String copyType, String mailComments) {
		String[] source = sid.split(":");
		String[] target = tid.split(":");
		// Source index 3 is the specification id. Target index 1 is the project and index 3 the
		// subject, so a project node "Project:4:-1:-1" places the copy at the top of project 4.
		// Exceptions are not caught here.
		return copy(Integer.parseInt(source[3]), id(target[1]), id(target[3]), specificationName.trim(), "version".equalsIgnoreCase(copyType), mailComments) > 0;
	}

	/**
	 * Makes the source specification the next version of an existing one. formData (JSON):
	 * srcSpecId, tgtSpecId, optional versionLabel and mailComments.
	 */
	public RequestStatus createVersionForExistingSpec(String formData) {
		try {
			JSONObject data = new JSONObject(formData);
			// The target only supplies project, subject and name. copy then numbers the new
			// version after the Active version of that name, which need not be tgtSpecId itself.
			RQMSpecificationForm target = getSpecificationForm(data.getInt("tgtSpecId"));
			if (target == null)
				return new RequestStatus(false, "Specification not found");
			// If that name has no Active version, copy tries "1.00", and the id is -1 when "1.00"
			// already exists.
			int id = copy(data.getInt("srcSpecId"), target.getProjectId(), target.getSubjectId(), target.getSpecificationName(), true, data.optString("mailComments"));
			// The label is set after the copy because the copy takes the source's label and the
			// insert has no other way to receive one.
			if (id > 0 && data.has("versionLabel"))
				update("UPDATE REQM_SPECIFICATION SET VERSION_LABEL = ? WHERE SPECIFICATION_ID = ?", data.getString("versionLabel"), id);
			RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Version created successfully" : "Failed to create the version");
			// The id is returned even on failure, so callers see -1.
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to create the version", e);
		}
	}

	/** Copies the key values of the given objects (adsTables: their ids) to the objects the map gives for them. */
	public void updateSpecificationArtifacts(List adsTables, String objectTypeId, Map idMap) {
		for (Object id : adsTables) {
			// The map is tried with an Integer key, then a String key, so maps keyed either way
			// work: id "12" looks up 12 and then "12". Ids with no mapping are skipped, and a
			// non-numeric id throws NumberFormatException.
			Object newId = idMap.get(Integer.valueOf(String.valueOf(id)));
			if (newId == null)
				newId = idMap.get(String.valueOf(id));
			if (newId != null)
				copyKeyValues(objectTypeId, Integer.parseInt(String.valueOf(id)), Integer.parseInt(String.valueOf(newId)), userId(userDetails));
		}
	}

	/* ---------------------------------------------------------------- several specifications at once */

	private static boolean flag(String value) {
		// True for "true", "on", "y" and "yes" in any case, and for "1". null, empty text and
		// anything else give false; "on" is what an HTML checkbox sends by default.
		return value != null && ("true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value) || "y".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value));
	}

	private static RQMSpecificationForm nodeSpecification(String node) {
		// Only the fourth part is read, as a specification id, so any node with at least four
		// parts resolves. Trimming allows spaces after the commas of a node list, and a
		// non-numeric fourth part throws.
		String[] parts = node.trim().split(":");
		return parts.length < 4 ? null : getSpecificationForm(Integer.parseInt(parts[3]));
	}

	private static SpecificationsCopyVo copyVo(String node, RQMSpecificationForm spec) {
		SpecificationsCopyVo vo = new SpecificationsCopyVo();
		vo.setSrcNodeId(node.trim());
		vo.setSpecificationName(spec.getSpecificationName());
		// Both names start equal, so a row that is not renamed keeps the source name.
		vo.setNewSpecificationName(spec.getSpecificationName());
		vo.setSpecVersion(spec.getSpecificationVersion());
		// Example: project "Alpha" with subject path "Design/UI" gives "Alpha/Design/UI"; an empty
		// path gives just "Alpha".
		vo.setProjectHirchy(spec.getProjectName() + (spec.getSubjectsPath().isEmpty() ? "" : "/" + spec.getSubjectsPath()));
		return vo;
	}

	/** The specifications of the moving nodes (separated by commas) as rows for the move/copy grid into the target node. */
	public List<SpecificationsCopyVo> listSpecificationsForMove(String movingNodes, String targetNode, String userData) {
		// Target index 1 is the project and index 3 the subject, as in the other node readers.
		String[] target = targetNode.split(":");
		List<SpecificationsCopyVo> rows = new ArrayList<SpecificationsCopyVo>();
		for (String node : movingNodes.split(",")) {
			RQMSpecificationForm spec = nodeSpecification(node);
			// Nodes that do not resolve to a specification are left out of the grid without
			// notice.
			if (spec == null)
				continue;
			SpecificationsCopyVo vo = copyVo(node, spec);
			vo.setOperationType(userData == null ? "" : userData);
			// True when the target already holds an Active specification with the source's name,
			// which would call for a rename or a new version.
			vo.setSrcSpecificationExisted(String.valueOf(findSpecificationByName(target[1], target[3], spec.getSpecificationName()) != null));
			// True when the source already lives in the target project and subject.
			vo.setIsSpecificationIllegal(String.valueOf(spec.getProjectId() == id(target[1]) && spec.getSubjectId() == id(target[3])));
			rows.add(vo);
		}
		return rows;
	}

	/** The names of the current specifications in the target node. */
	public List<String> listProjectSpecifications(String targetNode) {
		String[] target = targetNode.split(":");
		// Only Active rows are listed, one per name.
		return strings("SELECT SPECIFICATION_NAME FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND STATUS = 'Active' ORDER BY SPECIFICATION_NAME", id(target[1]),
				id(target[3]));
	}

	public List<SpecificationsCopyVo> listSpecificationsForDeletion(String movingNodes) {
		List<SpecificationsCopyVo> rows = new ArrayList<SpecificationsCopyVo>();
		for (String node : movingNodes.split(",")) {
			// These rows skip the target checks and operation type that the move grid fills.
			RQMSpecificationForm spec = nodeSpecification(node);
			if (spec != null)
				rows.add(copyVo(node, spec));
		}
		return rows;
	}

	/**
	 * Moves (actionType "move", every version) or copies the rows of the grid (JSON array of
	 * SpecificationsCopyVo fields) into the target node: under newSpecificationName when
	 * renameSpecificationNameRB is set, as the next version of the target's specification when
	 * newVersionRB is set. Each row comes back with its result.
	 */
	public List<SpecificationsCopyVo> moveSpecifications(String gridJson, String targetNode, String actionType, String userId) {
		String[] target = targetNode.split(":");
		// The target is resolved once, and every row of the grid goes to the same project and
		// subject.
		int projectId = id(target[1]), subjectId = id(target[3]);
		List<SpecificationsCopyVo> results = new ArrayList<SpecificationsCopyVo>();
		JSONArray rows = new JSONArray(gridJson);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			SpecificationsCopyVo vo = new SpecificationsCopyVo();
			vo.setSrcNodeId(row.optString("srcNodeId"));
			vo.setOperationType(actionType);
			// Each row has its own try, so a failing row records its message and the loop goes on
			// to the next row.
			try {
				RQMSpecificationForm spec = nodeSpecification(vo.getSrcNodeId());
				if (spec == null)
					throw new IllegalArgumentException("Specification not found");
				// The new name applies only when the rename flag is set and the name is not blank;
				// otherwise the source name is kept.
				String name = flag(row.optString("renameSpecificationNameRB")) && !row.optString("newSpecificationName").trim().isEmpty() ? row.optString("newSpecificationName").trim()
						: spec.getSpecificationName();
				boolean asVersion = flag(row.optString("newVersionRB"));
				vo.setSpecificationName(spec.getSpecificationName());
				vo.setNewSpecificationName(name);
				// Only an Active specification of the final name in the target counts as existing,
				// and then only a new version is allowed.
				boolean exists = findSpecificationByName(String.valueOf(projectId), String.valueOf(subjectId), name) != null;
				if (exists && !asVersion)
					throw new IllegalArgumentException("Specification " + name + " already exists in the target");
				// A move with no name clash hands the path naming every version of the source to
				// SpecificationTransferService.renameSpecification, and no rows are copied here.
				// asVersion plays no part on this branch.
				if ("move".equalsIgnoreCase(actionType) && !exists) {
					SpecificationTransferService.renameSpecification(String.valueOf(subjectId), String.valueOf(projectId), name,
							getSpecificationPath(String.valueOf(spec.getProjectId()), spec.getSpecificationName(), "", String.valueOf(spec.getSubjectId())));
				} else {
					// Only a move removes the source afterwards, so only a move reads its ids, before the copy.
					List<Integer> sourceIds = "move".equalsIgnoreCase(actionType)
							? specificationsOnPath(getSpecificationPath(String.valueOf(spec.getProjectId()), spec.getSpecificationName(), "", String.valueOf(spec.getSubjectId())))
							: null;
					// Reading the ids first matters when the copy lands on the source's own
					// project, subject and name, as a new version in place: reading afterwards
					// would also match the new row and delete it. A copy uses only the selected
					// version, while a move then removes every version of the source name.
					if (copy(spec.getSpecificationId(), projectId, subjectId, name, asVersion, row.optString("copySpecificationEmailComments")) < 0)
						throw new IllegalStateException("Copy failed");
					if ("move".equalsIgnoreCase(actionType))
						removeSpecifications(sourceIds);
				}
				vo.setResultStatus("Success");
				// The message records the operation and the userId passed in, not userDetails.
				vo.setResultMessage(("move".equalsIgnoreCase(actionType) ? "Moved" : "Copied") + " by " + userId);
			} catch (Exception e) {
				vo.setResultStatus("Failure");
				// The exception message becomes the row's result and may be null.
				vo.setResultMessage(e.getMessage());
			}
			results.add(vo);
		}
		return results;
	}

	/** Deletes the specifications of the grid rows (JSON array with srcNodeId); each row comes back with its result. */
	public List<SpecificationsCopyVo> deleteSpecifications(String gridJson, String userId) {
		List<SpecificationsCopyVo> results = new ArrayList<SpecificationsCopyVo>();
		JSONArray rows = new JSONArray(gridJson);
		for (int i = 0; i < rows.length(); i++) {
			SpecificationsCopyVo vo = new SpecificationsCopyVo();
			vo.setSrcNodeId(rows.getJSONObject(i).optString("srcNodeId"));
			vo.setOperationType("delete");
			// Unlike the move grid, this loop has no try, so an exception from any row ends the
			// whole call.
			RQMSpecificationForm spec = nodeSpecification(vo.getSrcNodeId());
			if (spec == null) {
				vo.setResultStatus("Failure");
				vo.setResultMessage("Specification not found");
			} else {
				vo.setSpecificationName(spec.getSpecificationName());
				// Only the version the node names is deleted; other versions of its name stay,
				// unlike a path with an empty version.
				List<Integer> ids = new ArrayList<Integer>();
				ids.add(spec.getSpecificationId());
				removeSpecifications(ids);
				vo.setResultStatus("Success");
				vo.setResultMessage("Deleted by " + userId);
			}
			results.add(vo);
		}
		return results;
	}

	/* ---------------------------------------------------------------- export, import, compare */

	/** The artifact paths (names from the top of the template, joined by "/") of the template's artifacts, by id. */
	private static void artifactPaths(List<ArtifactTemplate> artifacts, String prefix, Map<Integer, String> paths) {
		for (ArtifactTemplate artifact : artifacts) {
			// Paths are built depth first, with children looked up under the artifact's template
			// and id. "Scope" with child "Goals" gives "Scope" and "Scope/Goals". Sibling
			// artifacts with equal names share one path.
			paths.put(artifact.getArtifactId(), prefix + artifact.getArtifactName());
			artifactPaths(RqmArtifactService.children(artifact.getSpecificationTemplateId(), artifact.getArtifactId()), prefix + artifact.getArtifactName() + "/", paths);
		}
	}

	/**
	 * Writes each specification (ids separated by commas) as JSON into a new folder; the status
	 * carries that folder (a File), which the caller zips and removes.
	 */
	public RequestStatus exportSpecificationFile(String specificationIds) {
		try {
			File folder = null;
			// Ids that no longer exist are skipped, and the folder is created on the first one
			// found, so nothing is written when none exist.
			for (String id : specificationIds.split(",")) {
				RQMSpecificationForm spec = getSpecificationForm(Integer.parseInt(id.trim()));
				if (spec == null)
					continue;
				if (folder == null) {
					// The name "Specifications" is used whenever the id text contains a comma,
					// even a trailing one as in "5,". Otherwise the specification name is used
					// with \ / : * ? " < > | replaced by "_", so "A/B" becomes "A_B".
					folder = new File(Files.createTempDirectory("rqmexport").toFile(), specificationIds.contains(",") ? "Specifications" : spec.getSpecificationName().replaceAll("[\\\\/:*?\"<>|]", "_"));
					folder.mkdirs();
				}
				JSONObject json = new JSONObject();
				json.put("specificationName", spec.getSpecificationName());
				json.put("specificationDescription", spec.getSpecificationDescription());
				json.put("specificationVersion", spec.getSpecificationVersion());
				json.put("versionLabel", spec.getVersionLabel());
				json.put("owner", spec.getOwner());
				json.put("progressStatusId", spec.getProgressStatusId());
				json.put("specificationTemplateName", spec.getSpecificationTemplateName());
				// A HashMap, so artifacts are written in hash order, not template order. Import
				// matches by path, so the order does not matter there.
				Map<Integer, String> paths = new HashMap<Integer, String>();
				int template = id(spec.getSpecificationTemplateId());
				artifactPaths(RqmArtifactService.children(template, -1), "", paths);
				JSONArray entries = new JSONArray();
				for (Map.Entry<Integer, String> artifact : paths.entrySet()) {
					for (SpecificationArtifact entry : SpecificationArtifactService.entries(spec.getSpecificationId(), artifact.getKey())) {
						JSONObject keyValues = new JSONObject();
						for (KeyValue keyValue : entry.getKeyValuesVos())
							keyValues.put(keyValue.getKey(), keyValue.getValue() == null ? "" : keyValue.getValue());
						entries.put(new JSONObject().put("artifactPath", artifact.getValue()).put("name", entry.getSpecificationArtifactName())
								.put("description", entry.getDescription() == null ? "" : entry.getDescription()).put("keyValues", keyValues));
					}
					String notes = getArtifactNotes(spec.getSpecificationId(), artifact.getKey());
					// The "notes" array is created by append only when some artifact has notes, so
					// it is missing otherwise. The importer reads it with optJSONArray.
					if (!notes.isEmpty())
						json.append("notes", new JSONObject().put("artifactPath", artifact.getValue()).put("notes", notes));
				}
				json.put("specificationArtifacts", entries);
				// One file per version, as sanitized name, "_" and version, for example
				// "Spec_1.01.json". Two ids with the same name and version write the same file,
				// and the later one wins.
				try (FileOutputStream out = new FileOutputStream(new File(folder, spec.getSpecificationName().replaceAll("[\\\\/:*?\"<>|]", "_") + "_" + spec.getSpecificationVersion() + ".json"))) {
					// The JSON is indented by 2 and written as UTF-8, which the importer reads
					// back.
					out.write(json.toString(2).getBytes(StandardCharsets.UTF_8));
				}
			}
			if (folder == null)
				return new RequestStatus(false, "No specification to export");
			RequestStatus status = new RequestStatus(true, "Exported");
			status.setUserObject(folder);
			return status;
		} catch (Exception e) {
			return failure("Failed to export the specifications", e);
		}
	}

	/** Imports the specifications of an export (a zip of JSON files, or one JSON file) into the subject of the project. */
	public RequestStatus importSpecificationFile(String path, int projectId, int subjectId) {
		try {
			List<String> documents = new ArrayList<String>();
			// Only the lower-cased suffix is checked; any path not ending in ".json" is opened as
			// a zip.
			if (path.toLowerCase().endsWith(".json")) {
				documents.add(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			} else {
				try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
					ZipEntry entry;
					while ((entry = zip.getNextEntry()) != null)
						if (entry.getName().toLowerCase().endsWith(".json"))
							documents.add(IOUtils.toString((InputStream) zip, StandardCharsets.UTF_8));
				}
			}
			List<String> imported = new ArrayList<String>();
			for (String document : documents)
				imported.add(importSpecification(new JSONObject(document), projectId, subjectId <= 0 ? -1 : subjectId));
			// Success requires at least one imported specification, and the user object lists
			// their names.
			RequestStatus status = new RequestStatus(!imported.isEmpty(), imported.isEmpty() ? "No specification found in the file" : "Imported " + String.join(", ", imported));
			status.setUserObject(imported);
			return status;
		} catch (Exception e) {
			return failure("Failed to import the specifications", e);
		}
	}

	private String importSpecification(JSONObject json, int projectId, int subjectId) {
		String name = json.getString("specificationName");
		// This is stricter than the insert check: any version of the name in the subject blocks
		// the import.
		if (count("SELECT COUNT(*) FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND SPECIFICATION_NAME = ?", projectId, subjectId, name) > 0)
			throw new IllegalArgumentException("Specification " + name + " already exists");
		// The template is matched by name. When none matches, template is null, no artifact paths
		// exist, and every entry and note below is skipped.
		Integer template = first("SELECT TEMPLATE_ID FROM REQM_TEMPLATE WHERE TEMPLATE_NAME = ?", rs -> rs.getInt(1), json.optString("specificationTemplateName"));
		RQMSpecificationForm form = new RQMSpecificationForm();
		form.setProjectId(projectId);
		form.setSubjectId(subjectId);
		form.setSpecificationName(name);
		form.setSpecificationDescription(json.optString("specificationDescription"));
		// A missing progressStatusId reads as 0. The insert's COALESCE then finds no status name,
		// since none is set, and stores status id 1.
		form.setSpecificationVersion(json.optString("specificationVersion", "1.00"));
		form.setVersionLabel(json.optString("versionLabel"));
		form.setOwner(json.optString("owner"));
		form.setProgressStatusId(json.optInt("progressStatusId"));
		form.setSpecificationTemplateId(template == null ? null : String.valueOf(template));
		RequestStatus status = insertSpecification(form);
		if (!status.isRequestSuccess())
			throw new IllegalStateException(status.getStatusMessage());
		int specId = (Integer) status.getUserObject();
		Map<String, Integer> artifacts = new HashMap<String, Integer>();
		if (template != null) {
			Map<Integer, String> paths = new LinkedHashMap<Integer, String>();
			// A LinkedHashMap keeps template order. Reversing it to path-to-id means the last of
			// several artifacts sharing one path wins.
			artifactPaths(RqmArtifactService.children(template, -1), "", paths);
			for (Map.Entry<Integer, String> path : paths.entrySet())
				artifacts.put(path.getValue(), path.getKey());
		}
		JSONArray entries = json.optJSONArray("specificationArtifacts");
		for (int i = 0; entries != null && i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			// Entries whose path is not in the target template are skipped without notice.
			Integer artifactId = artifacts.get(entry.getString("artifactPath"));
			if (artifactId == null)
				continue;
			Timestamp now = now();
			// ARTIFACT_ORDER uses the position in the whole array, so skipped entries leave gaps:
			// keeping entries 0 and 2 gives orders 1 and 3.
			int entryId = update("INSERT INTO REQM_SPECIFICATION_ARTIFACT (SPECIFICATION_ID, ARTIFACT_ID, SPECIFICATION_ARTIFACT_NAME, ARTIFACT_CONTENT, ARTIFACT_ORDER, CREATED_BY, CREATED_DATETIME, "
					+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", specId, artifactId, entry.getString("name"), entry.optString("description"), i + 1,
					userId(userDetails), now, userId(userDetails), now);
			JSONObject keyValues = entry.optJSONObject("keyValues");
			// Each key becomes a 'Text Box' key value of the new entry, with the entry id stored
			// as text, matching how removeSpecifications deletes key values.
			for (String key : keyValues == null ? new ArrayList<String>() : keyValues.keySet())
				update("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, KV_TYPE, CREATED_BY, CREATED_DATE_TIME) VALUES (?, ?, ?, ?, 'Text Box', ?, ?)", key,
						keyValues.getString(key), AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, String.valueOf(entryId), userId(userDetails), now);
		}
		JSONArray notes = json.optJSONArray("notes");
		for (int i = 0; notes != null && i < notes.length(); i++) {
			Integer artifactId = artifacts.get(notes.getJSONObject(i).getString("artifactPath"));
			if (artifactId != null)
				saveArtifactNotes(String.valueOf(specId), String.valueOf(artifactId), notes.getJSONObject(i).getString("notes"));
		}
		return name;
	}

	/** An HTML table comparing the specifications whose ids are the values of the JSON object: their details, then each artifact's entries. */
	public String compareSpecifications(JSONObject json) {
		List<Specification> specs = new ArrayList<Specification>();
		RqmArtifactService artifacts = new RqmArtifactService(userDetails);
		// Ids come from every value of the object and are stripped of brackets, quotes and
		// whitespace as in deleteSpecification. Ids that load to null are left out, and column
		// order follows the object's key order.
		for (String key : json.keySet())
			for (String id : String.valueOf(json.get(key)).replaceAll("[\\[\\]\"\\s]", "").split(","))
				if (!id.isEmpty()) {
					Specification spec = artifacts.loadSpecification(id, null);
					if (spec != null)
						specs.add(spec);
				}
		StringBuilder html = new StringBuilder("<table border=\"1\"><tr><th></th>");
		for (Specification spec : specs)
			html.append("<th>").append(html(spec.getSpecificationName())).append(" ").append(html(spec.getSpecificationVersion())).append("</th>");
		html.append("</tr>");
		String[] labels = { "Description", "Status", "Progress status", "Owner", "Template", "Version label" };
		for (int i = 0; i < labels.length; i++) {
			html.append("<tr><th>").append(labels[i]).append("</th>");
			for (Specification spec : specs) {
				// The values are built in the same order as labels, so index i picks the value for
				// the current row label.
				String[] values = { spec.getSpecificationDescription(), spec.getStatus(), spec.getProgressStatus(), spec.getOwner(), spec.getSpecificationTemplateName(), spec.getVersionLabel() };
				html.append("<td>").append(html(values[i])).append("</td>");
			}
			html.append("</tr>");
		}
		// A LinkedHashMap keeps the order in which paths are first seen: the first specification's
		// template order, then paths new to later ones.
		Map<String, Map<Integer, List<String>>> rows = new LinkedHashMap<String, Map<Integer, List<String>>>();
		for (int i = 0; i < specs.size(); i++)
			if (specs.get(i).getSpecificationTemplate() != null)
				compareRows(specs.get(i).getSpecificationTemplate().getArtifacts(), "", i, rows);
		for (Map.Entry<String, Map<Integer, List<String>>> row : rows.entrySet()) {
			html.append("<tr><th>").append(html(row.getKey())).append("</th>");
			for (int i = 0; i < specs.size(); i++) {
				List<String> names = row.getValue().get(i);
				// A cell stays empty when that specification's template has no artifact at this
				// path.
				html.append("<td>").append(names == null ? "" : html(String.join(", ", names))).append("</td>");
			}
			html.append("</tr>");
		}
		return html.append("</table>").toString();
	}

	private static void compareRows(List<ArtifactTemplate> artifacts, String prefix, int column, Map<String, Map<Integer, List<String>>> rows) {
		for (ArtifactTemplate artifact : artifacts) {
			String path = prefix + artifact.getArtifactName();
			List<String> names = new ArrayList<String>();
			for (SpecificationArtifact entry : artifact.getSpecificationArtifacts())
				names.add(entry.getSpecificationArtifactName() + (entry.getDescription() == null || entry.getDescription().isEmpty() ? "" : ": " + entry.getDescription()));
			// If one template holds two artifacts with the same path, the later put replaces the
			// earlier names in this column.
			rows.computeIfAbsent(path, k -> new HashMap<Integer, List<String>>()).put(column, names);
			compareRows(artifact.getSubArtifacts(), path + "/", column, rows);
		}
	}

	/* ---------------------------------------------------------------- artifact notes */

	/** Keeps the notes of one artifact within one specification (empty notes remove them). */
	public static RequestStatus saveArtifactNotes(String specificationId, String artifactId, String description) {
		try {
			// Both ids must be numbers after trimming; anything else throws and becomes a failure
			// status.
			int spec = Integer.parseInt(specificationId.trim()), artifact = Integer.parseInt(artifactId.trim());
			// Deleting first and then inserting keeps at most one notes row per specification and
			// artifact from this method. Null or empty text leaves only the delete, which removes
			// the notes.
			update("DELETE FROM REQM_SPECIFICATION_ARTIFACT_NOTES WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ?", spec, artifact);
			if (description != null && !description.isEmpty())
				update("INSERT INTO REQM_SPECIFICATION_ARTIFACT_NOTES (SPECIFICATION_ID, ARTIFACT_ID, NOTES) VALUES (?, ?, ?)", spec, artifact, description);
			return new RequestStatus(true, "Notes saved");
		} catch (Exception e) {
			return failure("Failed to save the notes", e);
		}
	}

	public static String getArtifactNotes(int specificationId, int artifactId) {
		String notes = first("SELECT NOTES FROM REQM_SPECIFICATION_ARTIFACT_NOTES WHERE SPECIFICATION_ID = ? AND ARTIFACT_ID = ?", rs -> rs.getString(1), specificationId, artifactId);
		// A missing row or NULL notes both give "", so callers such as the export can test isEmpty
		// without a null check.
		return notes == null ? "" : notes;
	}
}
