/*
 * Reads and writes Requirements Manager projects through static JDBC helpers that the instance
 * methods build on. query and update each borrow a pooled connection, bind the parameters in order
 * and release everything in finally; first, strings, ints and count reduce a query's rows, while
 * marks and params build IN lists. The insert, update and delete methods check names, stamp the
 * audit columns with the user held in userDetails, and report through RequestStatus instead of
 * throwing. The preview methods load one specification through RqmArtifactService and walk its
 * artifact template tree recursively, producing escaped HTML or nested JSON.
 */
package unnamed;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requirements Manager projects (table REQM_PROJECT), their previews, and the JDBC helpers that the
 * Requirements Manager services of this package share (every value bound as a parameter).
 */
public class RQMProjectService {

	/**
	 * Shared by the static helpers, so SQL failures from any caller are logged under this class.
	 */
	static final Logger logger = Logger.getLogger(RQMProjectService.class);

	/**
	 * Every project query aliases REQM_PROJECT as P to use this list; it carries the four audit
	 * columns that audit reads, so removing them breaks project().
	 */
	private static final String PROJECT_COLUMNS = "P.PROJECT_ID, P.PROJECT_NAME, P.PROJECT_DESCRIPTION, P.CREATED_BY, P.CREATED_DATETIME, P.LAST_MODIFIED_BY, P.LAST_MODIFIED_DATETIME";

	/**
	 * May be null; userId then yields null for the audit columns. It is also handed to
	 * RqmArtifactService by the preview methods.
	 */
	public UserDetails userDetails;

	public RQMProjectService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/* ---------------------------------------------------------------- JDBC helpers */

	interface Row<T> {
		/**
		 * Called once for each row while query advances the cursor, so it should read only the
		 * current row and never call next itself, or rows would be skipped.
		 */
		T map(ResultSet rs) throws SQLException;
	}

	@SneakyThrows
	static <T> List<T> query(String sql, Row<T> row, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<T> list = new ArrayList<T>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			// JDBC parameters are 1-based, so params[0] fills the first "?".
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			rs = ps.executeQuery();
			while (rs.next())
				list.add(row.map(rs));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in query " + sql, e);
			throw new DaoException(e);
		} finally {
			// Runs on success and failure alike, so the connection returns to the pool even when
			// mapping a row throws.
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * Fetches and maps every row, then keeps only the first; null when there are none, so callers
	 * must check.
	 */
	static <T> T first(String sql, Row<T> row, Object... params) {
		List<T> list = query(sql, row, params);
		return list.isEmpty() ? null : list.get(0);
	}

	static List<String> strings(String sql, Object... params) {
		return query(sql, rs -> rs.getString(1), params);
	}

	static List<Integer> ints(String sql, Object... params) {
		return query(sql, rs -> rs.getInt(1), params);
	}

	/**
	 * A COUNT(*) query always yields one row; the 0 fallback covers a query that returns none.
	 */
	static int count(String sql, Object... params) {
		Integer n = first(sql, rs -> rs.getInt(1), params);
		return n == null ? 0 : n;
	}

	/** Runs an insert, update or delete; an insert returns its generated key, the others their row count. */
	@SneakyThrows
	static int update(String sql, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Chosen by the leading keyword only, so an INSERT ... SELECT also counts as an insert and
		// returns a key rather than its row count.
		boolean insert = sql.trim().toUpperCase().startsWith("INSERT");
		try {
			con = ADSConnectionPool.getConnection();
			ps = insert ? con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			int n = ps.executeUpdate();
			if (insert) {
				rs = ps.getGeneratedKeys();
				// Only the first generated key is read; -1 when the driver returns none.
				n = rs.next() ? rs.getInt(1) : -1;
			}
			// Commits only when the pooled connection is not in auto-commit mode, so each call is
			// its own unit of work and two calls never share a transaction.
			if (!con.getAutoCommit())
				con.commit();
			return n;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in update " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/** "?, ?, ?" for the given values, at least one "?" (an empty list binds -1, matching nothing). */
	static String marks(Collection<?> values) {
		// Starts with one mark and adds one per further value: 3 values give "?, ?, ?", 0 or 1
		// give "?".
		StringBuilder sb = new StringBuilder("?");
		for (int i = 1; i < values.size(); i++)
			sb.append(", ?");
		return sb.toString();
	}

	/**
	 * Builds the bind list for a marks() clause: the fixed values in before come first, then the
	 * collection. Example: params([7, 9], "X") gives ["X", 7, 9]; params([], "X") gives ["X", -1]
	 * to fill the lone "?".
	 */
	static Object[] params(Collection<?> values, Object... before) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : before)
			list.add(o);
		list.addAll(values);
		if (values.isEmpty())
			list.add(-1);
		return list.toArray();
	}

	/**
	 * The result set must contain all four audit columns under these exact names.
	 */
	static AuditHistory audit(ResultSet rs) throws SQLException {
		return new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATETIME"));
	}

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** An id given as text: null, "", "undefined" and "0" are -1 (the top level). */
	static int id(String id) {
		// The text "null" is treated the same way; surrounding blanks are trimmed, so " 12 " gives
		// 12. Any other non-numeric text makes Integer.parseInt throw NumberFormatException.
		if (id == null || id.trim().isEmpty() || "undefined".equals(id.trim()) || "null".equals(id.trim()))
			return -1;
		int value = Integer.parseInt(id.trim());
		return value == 0 ? -1 : value;
	}

	static String userId(UserDetails user) {
		return user == null ? null : user.getUserId();
	}

	/**
	 * Logs the exception with its stack trace, but only the message reaches the caller.
	 */
	static RequestStatus failure(String message, Exception e) {
		logger.log(Priority.ERROR, message, e);
		return new RequestStatus(false, message);
	}

	/**
	 * Null becomes an empty string, not the text "null"; every value the previews write goes
	 * through here.
	 */
	static String html(Object value) {
		return value == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(value));
	}

	/** The key values (ADS_KEY_VALUE) of one object, in their order. */
	static List<KeyValue> keyValues(String objectTypeId, int objectId) {
		// KV_ID breaks ties between entries with the same KV_ORDER, keeping the order stable; the
		// object id is bound as text.
		return query("SELECT KV_ID, KEY_NAME, KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? ORDER BY KV_ORDER, KV_ID", rs -> {
			KeyValue keyValue = new KeyValue(rs.getString("KEY_NAME"), rs.getString("KEY_VALUE"));
			keyValue.setId(rs.getInt("KV_ID"));
			return keyValue;
		}, objectTypeId, String.valueOf(objectId));
	}

	/** Copies the key values of one object to another object of the same type. */
	static void copyKeyValues(String objectTypeId, int fromId, int toId, String user) {
		// Copies in one INSERT ... SELECT statement, replacing only OBJECT_ID and the creation
		// user and time. Because update treats it as an insert, its result is a generated key, and
		// it is discarded here.
		update("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, OBJECT_LEVEL, KV_TYPE, KV_ORDER, COMPONENT, DEFAULTVALUE, OPTIONS, DESCRIPTION, CREATED_BY, CREATED_DATE_TIME) "
				+ "SELECT KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, ?, OBJECT_LEVEL, KV_TYPE, KV_ORDER, COMPONENT, DEFAULTVALUE, OPTIONS, DESCRIPTION, ?, ? FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?",
				String.valueOf(toId), user, now(), objectTypeId, String.valueOf(fromId));
	}

	/* ---------------------------------------------------------------- projects */

	private static RQMProjectForm project(ResultSet rs) throws SQLException {
		// Maps a row selected with PROJECT_COLUMNS; the count fields stay unset unless the caller
		// adds them.
		RQMProjectForm project = new RQMProjectForm();
		project.setRqmProjectId(rs.getInt("PROJECT_ID"));
		project.setRqmProjectName(rs.getString("PROJECT_NAME"));
		project.setRqmProjectDescription(rs.getString("PROJECT_DESCRIPTION"));
		project.setAuditHistory(audit(rs));
		return project;
	}

	/** The projects as the requirements tree shows them, by name. */
	public List<RQMProjectForm> getTreeProjects() {
		return query("SELECT " + PROJECT_COLUMNS + " FROM REQM_PROJECT P ORDER BY P.PROJECT_NAME", RQMProjectService::project);
	}

	/** The projects with the number of their subjects, active specifications and specification artifacts. */
	public List<RQMProjectForm> getAllProjects() {
		// Correlated subqueries count per project: subjects regardless of status, but
		// specifications and their artifacts only where STATUS is 'Active'. A project without rows
		// in these tables gets 0.
		return query("SELECT " + PROJECT_COLUMNS + ", (SELECT COUNT(*) FROM REQM_SUBJECT B WHERE B.PROJECT_ID = P.PROJECT_ID) AS SUBJECTS_COUNT, "
				+ "(SELECT COUNT(*) FROM REQM_SPECIFICATION S WHERE S.PROJECT_ID = P.PROJECT_ID AND S.STATUS = 'Active') AS SPECIFICATIONS_COUNT, "
				+ "(SELECT COUNT(*) FROM REQM_SPECIFICATION_ARTIFACT A JOIN REQM_SPECIFICATION S ON S.SPECIFICATION_ID = A.SPECIFICATION_ID WHERE S.PROJECT_ID = P.PROJECT_ID AND S.STATUS = 'Active') AS ARTIFACTS_COUNT "
				+ "FROM REQM_PROJECT P ORDER BY P.PROJECT_NAME", rs -> {
					RQMProjectForm project = project(rs);
					project.setSubjectsCount(rs.getInt("SUBJECTS_COUNT"));
					project.setSpecificationsCount(rs.getInt("SPECIFICATIONS_COUNT"));
					project.setArtifactsCount(rs.getInt("ARTIFACTS_COUNT"));
					return project;
				});
	}

	public RQMProjectForm getProject(int projectId) {
		// Null when no project has this id.
		return first("SELECT " + PROJECT_COLUMNS + " FROM REQM_PROJECT P WHERE P.PROJECT_ID = ?", RQMProjectService::project, projectId);
	}

	public static RQMProjectForm getProjectByName(String projectName) {
		// Exact, case as stored match; null when none, and the first row if several share the
		// name.
		return first("SELECT " + PROJECT_COLUMNS + " FROM REQM_PROJECT P WHERE P.PROJECT_NAME = ?", RQMProjectService::project, projectName);
	}

	/** Adds the project; the status carries the new project id. */
	public RequestStatus insertProject(RQMProjectForm form) {
		try {
			// A null name is treated as empty, and surrounding blanks are dropped before both the
			// duplicate check and the insert.
			String name = form.getRqmProjectName() == null ? "" : form.getRqmProjectName().trim();
			if (name.isEmpty())
				return new RequestStatus(false, "Project name is required");
			if (count("SELECT COUNT(*) FROM REQM_PROJECT WHERE PROJECT_NAME = ?", name) > 0)
				return new RequestStatus(false, "Project " + name + " already exists");
			Timestamp now = now();
			// Creator and last modifier get the same user and the same timestamp, so a new row
			// reads as never edited. The returned value is the generated key, or -1 without one.
			int id = update("INSERT INTO REQM_PROJECT (PROJECT_NAME, PROJECT_DESCRIPTION, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, ?)",
					name, form.getRqmProjectDescription(), userId(userDetails), now, userId(userDetails), now);
			RequestStatus status = new RequestStatus(true, "Project " + name + " created successfully");
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to create the project", e);
		}
	}

	public RequestStatus updateProject(RQMProjectForm form) {
		try {
			String name = form.getRqmProjectName() == null ? "" : form.getRqmProjectName().trim();
			if (name.isEmpty())
				return new RequestStatus(false, "Project name is required");
			// Excluding the project's own id lets a project keep its current name while still
			// rejecting another project's name.
			if (count("SELECT COUNT(*) FROM REQM_PROJECT WHERE PROJECT_NAME = ? AND PROJECT_ID <> ?", name, form.getRqmProjectId()) > 0)
				return new RequestStatus(false, "Project " + name + " already exists");
			// The creation columns are left as they were; only the name, description and
			// last-modified pair change.
			int n = update("UPDATE REQM_PROJECT SET PROJECT_NAME = ?, PROJECT_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE PROJECT_ID = ?",
					name, form.getRqmProjectDescription(), userId(userDetails), now(), form.getRqmProjectId());
			// Zero rows matched means the id does not exist.
			return n > 0 ? new RequestStatus(true, "Project " + name + " updated successfully") : new RequestStatus(false, "Project not found");
		} catch (Exception e) {
			return failure("Failed to update the project", e);
		}
	}

	/** Deletes the project with its subjects, specifications and their artifacts. */
	public RequestStatus deleteProject(int projectId) {
		try {
			// Specifications go first, then subjects, then the project row. Each update commits on
			// its own, so a failure in a later step leaves earlier deletions in place.
			RQMSpecificationService.removeSpecifications(ints("SELECT SPECIFICATION_ID FROM REQM_SPECIFICATION WHERE PROJECT_ID = ?", projectId));
			update("DELETE FROM REQM_SUBJECT WHERE PROJECT_ID = ?", projectId);
			int n = update("DELETE FROM REQM_PROJECT WHERE PROJECT_ID = ?", projectId);
			// Success depends only on whether the project row itself was deleted.
			return n > 0 ? new RequestStatus(true, "Project deleted successfully") : new RequestStatus(false, "Project not found");
		} catch (Exception e) {
			return failure("Failed to delete the project", e);
		}
	}

	/** JSON: the number of subjects, specifications (all versions) and specification artifacts of the project. */
	public String getProjectDataCounts(int projectId) {
		JSONObject counts = new JSONObject();
		counts.put("subjects", count("SELECT COUNT(*) FROM REQM_SUBJECT WHERE PROJECT_ID = ?", projectId));
		// Unlike getAllProjects, counts every specification and artifact whatever its status.
		counts.put("specifications", count("SELECT COUNT(*) FROM REQM_SPECIFICATION WHERE PROJECT_ID = ?", projectId));
		counts.put("specificationArtifacts", count("SELECT COUNT(*) FROM REQM_SPECIFICATION_ARTIFACT A JOIN REQM_SPECIFICATION S ON S.SPECIFICATION_ID = A.SPECIFICATION_ID WHERE S.PROJECT_ID = ?", projectId));
		return counts.toString();
	}

	/* ---------------------------------------------------------------- previews */

	/** The specification as an HTML page: its details, then each artifact of its template with its entries. */
	public String getSpecificationPreview(String specificationId, String templateId) {
		Specification spec = new RqmArtifactService(userDetails).loadSpecification(specificationId, templateId);
		// An empty string, not an HTML page, when the specification cannot be loaded.
		if (spec == null)
			return "";
		StringBuilder html = new StringBuilder("<html><head><title>").append(html(spec.getSpecificationName())).append("</title></head><body>");
		html.append("<h2>").append(html(spec.getSpecificationName())).append(" (").append(html(spec.getSpecificationVersion())).append(")</h2><table border=\"1\">");
		// The labels are fixed text and written unescaped; only the values pass through html().
		String[][] details = { { "Project", spec.getProjectName() }, { "Subject", spec.getSubjectsPath() }, { "Description", spec.getSpecificationDescription() },
				{ "Template", spec.getSpecificationTemplateName() }, { "Owner", spec.getOwner() }, { "Progress status", spec.getProgressStatus() },
				{ "Status", spec.getStatus() }, { "Version label", spec.getVersionLabel() } };
		for (String[] detail : details)
			html.append("<tr><th>").append(detail[0]).append("</th><td>").append(html(detail[1])).append("</td></tr>");
		html.append("</table>");
		if (spec.getSpecificationTemplate() != null)
			for (ArtifactTemplate artifact : spec.getSpecificationTemplate().getArtifacts())
				previewArtifact(artifact, html, 3);
		return html.append("</body></html>").toString();
	}

	private static void previewArtifact(ArtifactTemplate artifact, StringBuilder html, int level) {
		// HTML headings stop at h6, so deeper levels are capped: level 3 gives h3, level 8 gives
		// h6.
		int h = Math.min(level, 6);
		html.append("<h").append(h).append(">").append(html(artifact.getArtifactName())).append("</h").append(h).append(">");
		if (artifact.getNotes() != null && !artifact.getNotes().isEmpty())
			html.append("<p><i>").append(html(artifact.getNotes())).append("</i></p>");
		// The table is written only when the artifact has entries; the notes paragraph only when
		// the notes are non-empty.
		if (!artifact.getSpecificationArtifacts().isEmpty()) {
			html.append("<table border=\"1\"><tr><th>Name</th><th>Description</th><th>Properties</th></tr>");
			for (SpecificationArtifact entry : artifact.getSpecificationArtifacts()) {
				html.append("<tr><td>").append(html(entry.getSpecificationArtifactName())).append("</td><td>").append(html(entry.getDescription())).append("</td><td>");
				for (KeyValue keyValue : entry.getKeyValuesVos())
					html.append(html(keyValue.getKey())).append(": ").append(html(keyValue.getValue())).append("<br>");
				html.append("</td></tr>");
			}
			html.append("</table>");
		}
		// Depth first: each sub-artifact's heading and table follow the parent's table and go one
		// level deeper.
		for (ArtifactTemplate sub : artifact.getSubArtifacts())
			previewArtifact(sub, html, level + 1);
	}

	/** The specification as JSON (keys ApplicationConstants.RQM_SPEC_VIEW_*): its details and its artifacts tree. */
	public String getSpecificationJson(String specificationId, String templateId) {
		Specification spec = new RqmArtifactService(userDetails).loadSpecification(specificationId, templateId);
		JSONObject json = new JSONObject();
		// An empty JSON object ("{}") when the specification cannot be loaded.
		if (spec == null)
			return json.toString();
		JSONObject details = new JSONObject();
		details.put("specificationId", spec.getSpecificationId());
		details.put("specificationName", spec.getSpecificationName());
		details.put("specificationDescription", spec.getSpecificationDescription());
		details.put("specificationVersion", spec.getSpecificationVersion());
		details.put("versionLabel", spec.getVersionLabel());
		details.put("projectName", spec.getProjectName());
		details.put("subjectsPath", spec.getSubjectsPath());
		details.put("owner", spec.getOwner());
		details.put("progressStatus", spec.getProgressStatus());
		details.put("status", spec.getStatus());
		details.put("specificationTemplateName", spec.getSpecificationTemplateName());
		json.put(ApplicationConstants.RQM_SPEC_VIEW_DETAILS, details);
		// A missing template yields an empty artifacts array instead of omitting the key.
		json.put(ApplicationConstants.RQM_SPEC_VIEW_ARTIFACTS, artifactsJson(spec.getSpecificationTemplate() == null ? new ArrayList<ArtifactTemplate>() : spec.getSpecificationTemplate().getArtifacts()));
		return json.toString();
	}

	private static JSONArray artifactsJson(List<ArtifactTemplate> artifacts) {
		JSONArray array = new JSONArray();
		for (ArtifactTemplate artifact : artifacts) {
			JSONObject item = new JSONObject();
			item.put(ApplicationConstants.RQM_SPEC_VIEW_ARTIFACT_ID, artifact.getArtifactId());
			item.put(ApplicationConstants.RQM_SPEC_VIEW_ARTIFACT_NAME, artifact.getArtifactName());
			item.put(ApplicationConstants.RQM_SPEC_VIEW_ARTIFACT_DESCRIPTION, artifact.getArtifactDescription());
			// Null notes become "" so the key is always present.
			item.put(ApplicationConstants.RQM_SPECFICATION_ARTIFACT_NOTES, artifact.getNotes() == null ? "" : artifact.getNotes());
			JSONArray entries = new JSONArray();
			for (SpecificationArtifact entry : artifact.getSpecificationArtifacts()) {
				JSONObject e = new JSONObject();
				e.put(ApplicationConstants.RQM_SPEC_VIEW_SPEC_ARTIFACT_ID, entry.getSpecificationArtifactId());
				e.put(ApplicationConstants.RQM_SPEC_VIEW_SPEC_ARTIFACT_NAME, entry.getSpecificationArtifactName());
				e.put(ApplicationConstants.RQM_SPEC_VIEW_SPEC_ARTIFACT_DESCRIPTION, entry.getDescription());
				JSONArray keyValues = new JSONArray();
				for (KeyValue keyValue : entry.getKeyValuesVos())
					keyValues.put(new JSONObject().put(ApplicationConstants.RQM_SPEC_VIEW_KEY_VALUE_ID, keyValue.getId())
							.put(ApplicationConstants.RQM_SPEC_VIEW_KEY, keyValue.getKey()).put(ApplicationConstants.RQM_SPEC_VIEW_VALUE, keyValue.getValue()));
				e.put(ApplicationConstants.RQM_SPEC_VIEW_KEY_VALUE_VOS, keyValues);
				entries.put(e);
			}
			item.put(ApplicationConstants.RQM_SPEC_VIEW_SPEC_ARTIFACTS, entries);
			// Recurses over sub-artifacts, so the array nests as deep as the template tree.
			item.put(ApplicationConstants.RQM_SPEC_VIEW_SUB_ARTIFACTS, artifactsJson(artifact.getSubArtifacts()));
			array.put(item);
		}
		return array;
	}

	/**
	 * Keeps the user's choice of specification version label (one of the
	 * ApplicationConstants.RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_* preferences): the other two
	 * are removed, so DatabaseUtilDAO.getApplicationSettings reads only this one.
	 */
	public void setVersionPermission(String userId, String versionTypeName, String versionValue) {
		// The preference rows are keyed in USER_ID as constant + "_" + userId, so all three
		// variants for this user are removed before the chosen one is written.
		update("DELETE FROM USER_PREFERENCES WHERE USER_ID IN (?, ?, ?)", ApplicationConstants.RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_USER_BASED + "_" + userId,
				ApplicationConstants.RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_REQUIREMENTS_MANAGER + "_" + userId, ApplicationConstants.RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_NO + "_" + userId);
		new DatabaseUtilDAO().insertORUpdateUserPreference(userId, versionTypeName, versionValue);
	}
}
