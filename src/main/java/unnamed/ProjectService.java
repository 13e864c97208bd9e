/*
 * Reads and writes release-manager projects through the EnvironmentProcedures helpers, and keeps
 * per-user sort preferences that set the order of the project list. Every project query starts
 * from SELECT, which adds each project's release and release-object counts, and read turns each
 * row into a Project. Updates go through write, which turns an affected-row count into a
 * RequestStatus and catches failures. deleteProject deletes each release through ReleaseService
 * before it deletes the project row. sortOrder turns stored preferences into an ORDER BY clause:
 * setting 0 with PROJECT_SORT for projects, setting 2 with RELEASE_SORT for releases.
 */
package unnamed;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.projects.dao.Project;
import com.cs.cmm.projects.dao.Release;
import com.cs.cmm.util.CMMResourceDetails;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The projects of the release manager (RM_PROJECT) with their releases, the moves and
 * replacements of release objects between releases, and each user's sorting of the project and
 * release lists (USER_PREFERENCES, key &lt;setting&gt;_&lt;user&gt;).
 */
public class ProjectService {

	private static final Logger logger = Logger.getLogger(ProjectService.class);

	/**
	 * Both counts are correlated subqueries run for each project row; RELEASE_OBJECT_COUNT reaches
	 * migration objects through the project's releases. Callers append WHERE or ORDER BY text, so
	 * this must end at the FROM clause with alias P, which the PROJECT_SORT columns rely on.
	 */
	private static final String SELECT = "SELECT P.*, (SELECT COUNT(*) FROM RM_RELEASE R WHERE R.PROJECTID = P.PROJECTID) AS RELEASE_COUNT, "
			+ "(SELECT COUNT(*) FROM RM_MIGRATION_OBJECT O JOIN RM_RELEASE R ON R.RELEASEID = O.RELEASEID WHERE R.PROJECTID = P.PROJECTID) AS RELEASE_OBJECT_COUNT "
			+ "FROM RM_PROJECT P";

	/**
	 * Order matters: each even index holds a "sort by" setting and the next odd index holds its
	 * direction. getSortingSettings defaults them to name and ASC by that parity, and sortOrder
	 * reads them as setting and setting + 1.
	 */
	static final String[] SORT_SETTINGS = { "RELEASEMANAGER_PROJECT_SORTINGORDER_BY", "RELEASEMANAGER_PROJECT_SORTINGORDER_ON",
			"RELEASEMANAGER_RELEASE_SORTINGORDER_BY", "RELEASEMANAGER_RELEASE_SORTINGORDER_ON" };

	/**
	 * The columns a list may be sorted by, by the names the sorting settings hold.
	 */
	private static final Map<String, String> PROJECT_SORT = new HashMap<String, String>();
	/**
	 * Package-visible so other classes in the package can pass it to sortOrder with setting 2; its
	 * R. prefixes assume the release table is aliased R in their query.
	 */
	static final Map<String, String> RELEASE_SORT = new HashMap<String, String>();
	static {
		// The keys are the values stored in the "sort by" settings; a stored value that is not a
		// key maps to null, and sortOrder then falls back to its default column.
		PROJECT_SORT.put("name", "P.PROJECTNAME");
		PROJECT_SORT.put("createdDate", "P.CREATED_DATE");
		PROJECT_SORT.put("modifiedDate", "P.LAST_MODIFIED_DATE");
		RELEASE_SORT.put("name", "R.RELEASENAME");
		RELEASE_SORT.put("date", "R.RELEASEDATE");
		RELEASE_SORT.put("createdDate", "R.CREATED_DATE");
		RELEASE_SORT.put("modifiedDate", "R.LAST_MODIFIED_DATE");
	}

	/**
	 * exists compares upper-cased names, so an existing "Alpha" also blocks "ALPHA". On success,
	 * the status id is the int that EnvironmentProcedures.insert returns, as text.
	 */
	public RequestStatus saveProject(Project project, String userId) {
		if (exists("RM_PROJECT", "PROJECTNAME", project.getProjectName()))
			return new RequestStatus(false, "A project named " + project.getProjectName() + " exists");
		// resource substitutes an empty CMMResourceDetails when the project has none, so the
		// resource getters below never run on null.
		CMMResourceDetails resource = resource(project);
		try {
			int id = EnvironmentProcedures.insert("INSERT INTO RM_PROJECT (PROJECTNAME, PROJECTDESCRIPTION, RESOURCE_NAME, RESOURCE_DESCRIPTION, RESOURCE_CELL_PHONE, "
					+ "RESOURCE_WORK_PHONE, RESOURCE_EMAIL, CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", project.getProjectName(),
					project.getProjectDescription(), resource.getResourceName(), resource.getResourceDescription(), resource.getResourceCellPhone(),
					resource.getResourceWorkPhone(), resource.getResourceEmail(), userId);
			RequestStatus status = new RequestStatus(true, "Project created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			// Any exception becomes an unsuccessful status that carries the exception's message;
			// nothing propagates to the caller.
			logger.log(Priority.ERROR, "Exception Occured while creating the project " + project.getProjectName(), e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * An unknown PROJECTID matches no row, so write reports "Nothing found to change" with an
	 * unsuccessful status.
	 */
	public RequestStatus updateProject(Project project, String userId) {
		CMMResourceDetails resource = resource(project);
		return write("Project updated", "UPDATE RM_PROJECT SET PROJECTNAME = ?, PROJECTDESCRIPTION = ?, RESOURCE_NAME = ?, RESOURCE_DESCRIPTION = ?, RESOURCE_CELL_PHONE = ?, "
				+ "RESOURCE_WORK_PHONE = ?, RESOURCE_EMAIL = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE PROJECTID = ?", project.getProjectName(),
				project.getProjectDescription(), resource.getResourceName(), resource.getResourceDescription(), resource.getResourceCellPhone(),
				resource.getResourceWorkPhone(), resource.getResourceEmail(), userId, project.getProjectId());
	}

	/**
	 * Deletes the project with its releases and their release objects.
	 */
	public RequestStatus deleteProject(int projectId, String userId) {
		// Releases are deleted one at a time before the project row. The first failing release
		// ends the method with that release's status, and the project row is then not deleted.
		for (Integer releaseId : EnvironmentProcedures.ints("SELECT RELEASEID FROM RM_RELEASE WHERE PROJECTID = ?", projectId)) {
			RequestStatus status = new ReleaseService().deleteRelease(releaseId, userId);
			if (!status.isRequestSuccess())
				return status;
		}
		return write("Project deleted", "DELETE FROM RM_PROJECT WHERE PROJECTID = ?", projectId);
	}

	private static CMMResourceDetails resource(Project project) {
		return project.getResourceDetails() != null ? project.getResourceDetails() : new CMMResourceDetails();
	}

	/**
	 * n is the affected row count, so zero rows give an unsuccessful status with "Nothing found to
	 * change" instead of message. Exceptions are logged together with the SQL text.
	 */
	static RequestStatus write(String message, String sql, Object... params) {
		try {
			int n = EnvironmentProcedures.update(sql, params);
			return new RequestStatus(n > 0, n > 0 ? message : "Nothing found to change");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while running " + sql, e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Every project with its counts, in the order the user chose (by name when none).
	 */
	public List<Project> getProjects(String loginUser) {
		// With a null loginUser the order is plain P.PROJECTNAME; otherwise the stored column plus
		// a direction is used, e.g. settings name and DESC give "P.PROJECTNAME DESC".
		List<Project> projects = EnvironmentProcedures.query(SELECT + " ORDER BY " + sortOrder(loginUser, 0, PROJECT_SORT, "P.PROJECTNAME"), ProjectService::read);
		// Serial numbers are 1-based positions in the sorted list, so they change when the user's
		// sort changes.
		for (int i = 0; i < projects.size(); i++)
			projects.get(i).setSerialNo(i + 1);
		return projects;
	}

	/**
	 * The number of releases of each project, by project id.
	 */
	public static Map<Integer, Integer> getReleaseCountMap() {
		// A project without releases has no row in the GROUP BY result and so no entry here;
		// callers get null for it, not 0.
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT PROJECTID, COUNT(*) AS RELEASE_COUNT FROM RM_RELEASE GROUP BY PROJECTID"))
			counts.put(((Number) row.get("PROJECTID")).intValue(), ((Number) row.get("RELEASE_COUNT")).intValue());
		return counts;
	}

	/**
	 * The project of that id, or null.
	 */
	public Project getProject(int projectId) {
		return EnvironmentProcedures.first(SELECT + " WHERE P.PROJECTID = ?", ProjectService::read, projectId);
	}

	public static List<String> getProjectNames() {
		return EnvironmentProcedures.strings("SELECT PROJECTNAME FROM RM_PROJECT ORDER BY PROJECTNAME");
	}

	/**
	 * Every project with its releases, for the move tree.
	 */
	public List<Project> getProjectList() {
		// Always sorted by name, whatever the user's settings; each project then costs one more
		// getReleasesByProject call.
		List<Project> projects = EnvironmentProcedures.query(SELECT + " ORDER BY P.PROJECTNAME", ProjectService::read);
		for (Project project : projects)
			project.setReleases(new ArrayList<Release>(new ReleaseService().getReleasesByProject(project.getProjectId(), null, null)));
		return projects;
	}

	/**
	 * Moves the release objects into the target release.
	 */
	public RequestStatus moveObjects(String[] migrationObjectIds, String targetReleaseId, String userId) {
		// The target release is checked once, before any move. COUNT(*) always returns one row, so
		// get(0) is always present.
		int releaseId = EnvironmentProcedures.toInt(targetReleaseId);
		if (EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_RELEASE WHERE RELEASEID = ?", releaseId).get(0) == 0)
			return new RequestStatus(false, "The target release does not exist");
		// Each object is updated separately. The loop stops at the first update that fails or
		// matches no row, and this method does not undo the objects moved before it.
		for (String id : migrationObjectIds) {
			RequestStatus status = write("Moved", "UPDATE RM_MIGRATION_OBJECT SET RELEASEID = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = CURRENT_TIMESTAMP "
					+ "WHERE MIGRATIONOBJECTID = ?", releaseId, userId, EnvironmentProcedures.toInt(id));
			if (!status.isRequestSuccess())
				return status;
		}
		// This count is the number of ids given; it equals the number moved, because any update
		// that failed or changed no row has already returned.
		return new RequestStatus(true, migrationObjectIds.length + " release objects moved");
	}

	/**
	 * Replaces the content of the target release object with that of the source one; with
	 * operationMode "move" the source object is removed afterwards.
	 */
	public RequestStatus replaceObject(String sourceMigObjId, String operationMode, String sourceProjId, String sourceRelId, String targetMigObjId,
			String targetRelId, String userId) {
		MigrationObjectService service = new MigrationObjectService();
		com.cs.cmm.projects.dao.MigrationObject source = service.getMigrationObject(EnvironmentProcedures.toInt(sourceMigObjId));
		if (source == null)
			return new RequestStatus(false, "The release object of release " + sourceRelId + " in project " + sourceProjId + " does not exist");
		// The source is loaded, and its id is swapped for the target's, so updateMigrationObject
		// writes the source's content over the target record. The source row stays as it is unless
		// the mode is move.
		source.setMigrationObjectId(EnvironmentProcedures.toInt(targetMigObjId));
		RequestStatus status = service.updateMigrationObject(source, userId);
		// The delete runs only after a successful update, and its status replaces the update's, so
		// the status returned is that of the delete.
		if (status.isRequestSuccess() && "move".equalsIgnoreCase(operationMode))
			status = service.deleteMigrationObject(EnvironmentProcedures.toInt(sourceMigObjId), userId);
		logger.info("Release object " + sourceMigObjId + " replaced object " + targetMigObjId + " of release " + targetRelId + ": " + status.getStatusMessage());
		return status;
	}

	/**
	 * "true" when an item of the form (project, release, environment, releaseobjecttype,
	 * releasestatus) has that name.
	 */
	public String isItemExist(String formName, String itemName) {
		// formName is lower-cased to match the ITEM_COLUMNS keys, e.g. "Release" finds RM_RELEASE
		// and RELEASENAME. A null or unknown form gives "false" without a query.
		String[] column = ITEM_COLUMNS.get(formName == null ? "" : formName.toLowerCase());
		if (column == null)
			return "false";
		// The item name is trimmed here, and exists then compares it case-insensitively.
		return String.valueOf(exists(column[0], column[1], itemName == null ? null : itemName.trim()));
	}

	/**
	 * exists pastes table and column names into the SQL text; in the shown callers they come from
	 * this map or from the same constants.
	 */
	private static final Map<String, String[]> ITEM_COLUMNS = new HashMap<String, String[]>();
	static {
		ITEM_COLUMNS.put("project", new String[] { "RM_PROJECT", "PROJECTNAME" });
		ITEM_COLUMNS.put("release", new String[] { "RM_RELEASE", "RELEASENAME" });
		ITEM_COLUMNS.put("environment", new String[] { "RM_ENVIRONMENT", "ENVIRONMENTNAME" });
		ITEM_COLUMNS.put("releaseobjecttype", new String[] { "RM_MIGRATION_OBJECT_TYPE", "MIGRATIONOBJECTTYPENAME" });
		ITEM_COLUMNS.put("releasestatus", new String[] { "RM_MIGRATION_STATUS", "MIGRATION_STATUS_NAME" });
	}

	/**
	 * The name is bound as a parameter, and both sides are upper-cased. A null name matches
	 * nothing, because a comparison with NULL is never true.
	 */
	private static boolean exists(String table, String column, String name) {
		return EnvironmentProcedures.ints("SELECT COUNT(*) FROM " + table + " WHERE UPPER(" + column + ") = UPPER(?)", name).get(0) > 0;
	}

	/**
	 * The number of releases of the project in each status: [{name, count}].
	 */
	public JSONArray getReleaseStatusChartData(String projectId) {
		// The inner join drops releases whose status id has no matching status row.
		return chart("SELECT S.MIGRATION_STATUS_NAME AS NAME, COUNT(*) AS CNT FROM RM_RELEASE R JOIN RM_MIGRATION_STATUS S ON S.MIGRATION_STATUS_ID = R.RELEASESTATUSID "
				+ "WHERE R.PROJECTID = ? GROUP BY S.MIGRATION_STATUS_NAME ORDER BY S.MIGRATION_STATUS_NAME", EnvironmentProcedures.toInt(projectId));
	}

	/**
	 * The number of releases of the project each user owns: [{name, count}].
	 */
	public JSONArray getUserAssignedToReleases(String projectId) {
		// Releases with a null owner group together, and chart turns that null name into "".
		return chart("SELECT RELEASEOWNER AS NAME, COUNT(*) AS CNT FROM RM_RELEASE WHERE PROJECTID = ? GROUP BY RELEASEOWNER ORDER BY RELEASEOWNER",
				EnvironmentProcedures.toInt(projectId));
	}

	/**
	 * Rows of NAME and CNT as [{name, count}].
	 */
	static JSONArray chart(String sql, Object... params) {
		JSONArray data = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows(sql, params)) {
			JSONObject point = new JSONObject();
			// A null NAME becomes "", so every point has a string name.
			point.put("name", row.get("NAME") == null ? "" : String.valueOf(row.get("NAME")));
			// CNT is read through Number to accept whatever numeric type the driver returns.
			point.put("count", ((Number) row.get("CNT")).intValue());
			data.put(point);
		}
		return data;
	}

	/**
	 * Stores the sorting settings of properties.USER_ID.
	 */
	public void saveSortingSettings(Properties properties) {
		// All four settings are written for USER_ID; a setting missing from properties is passed
		// on as a null value.
		String user = properties.getProperty("USER_ID");
		for (String setting : SORT_SETTINGS) {
			String key = setting + "_" + user;
			String value = properties.getProperty(setting);
			// Update first, and insert only when no row had the key; each setting is its own row,
			// keyed setting_user in the USER_ID column.
			if (EnvironmentProcedures.update("UPDATE USER_PREFERENCES SET COLUMN_PREFERENCES = ? WHERE USER_ID = ?", value, key) == 0)
				EnvironmentProcedures.update("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", key, value);
		}
	}

	/**
	 * The user's sorting settings; by name, ascending, where none is stored.
	 */
	public Properties getSortingSettings(String username) {
		Properties settings = new Properties();
		for (int i = 0; i < SORT_SETTINGS.length; i++) {
			// One query per setting; when no row has the key, the value is null.
			String value = EnvironmentProcedures.string("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = ?", SORT_SETTINGS[i] + "_" + username);
			// Even indexes are "sort by" settings and default to "name"; odd indexes are
			// directions and default to "ASC".
			settings.setProperty(SORT_SETTINGS[i], value != null ? value : (i % 2 == 0 ? "name" : "ASC"));
		}
		return settings;
	}

	/**
	 * The ORDER BY of a list (0 projects, 2 releases) from the user's settings; only the known
	 * columns and ASC/DESC get in.
	 */
	static String sortOrder(String user, int setting, Map<String, String> columns, String defaultColumn) {
		// Without a user there is no settings lookup and no direction suffix, only the default
		// column.
		if (user == null)
			return defaultColumn;
		// Each call reads all four settings, four queries in all, and then uses two of them.
		Properties settings = new ProjectService().getSortingSettings(user);
		// A stored value that is not among the map's keys yields null here, and the default column
		// is used instead.
		String column = columns.get(settings.getProperty(SORT_SETTINGS[setting]));
		// Anything other than DESC, ignoring case, becomes ASC: "desc" gives " DESC", while null
		// gives " ASC".
		String direction = "DESC".equalsIgnoreCase(settings.getProperty(SORT_SETTINGS[setting + 1])) ? " DESC" : " ASC";
		return (column != null ? column : defaultColumn) + direction;
	}

	/**
	 * How many records deleting the project (objectMode "project": its releases and their
	 * objects) or the release (its objects) also deletes.
	 */
	public String getDeleteObjectsCount(String objectId, String objectMode) {
		int id = EnvironmentProcedures.toInt(objectId);
		// Example: a project with 3 releases holding 10 objects in all returns "13". Any mode
		// other than "project" treats the id as a release id.
		if ("project".equalsIgnoreCase(objectMode))
			return String.valueOf(EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_RELEASE WHERE PROJECTID = ?", id).get(0)
					+ EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_MIGRATION_OBJECT O JOIN RM_RELEASE R ON R.RELEASEID = O.RELEASEID WHERE R.PROJECTID = ?", id).get(0));
		return String.valueOf(EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_MIGRATION_OBJECT WHERE RELEASEID = ?", id).get(0));
	}

	/**
	 * Reads RELEASE_COUNT and RELEASE_OBJECT_COUNT, so it only maps rows of queries built from
	 * SELECT.
	 */
	private static Project read(ResultSet rs) throws SQLException {
		Project project = new Project();
		project.setProjectId(rs.getInt("PROJECTID"));
		project.setProjectName(rs.getString("PROJECTNAME"));
		project.setProjectDescription(rs.getString("PROJECTDESCRIPTION"));
		CMMResourceDetails resource = new CMMResourceDetails();
		resource.setResourceName(rs.getString("RESOURCE_NAME"));
		resource.setResourceDescription(rs.getString("RESOURCE_DESCRIPTION"));
		resource.setResourceCellPhone(rs.getString("RESOURCE_CELL_PHONE"));
		resource.setResourceWorkPhone(rs.getString("RESOURCE_WORK_PHONE"));
		resource.setResourceEmail(rs.getString("RESOURCE_EMAIL"));
		project.setResourceDetails(resource);
		project.setReleaseCount(EnvironmentProcedures.num(rs, "RELEASE_COUNT"));
		project.setReleaseObjectCount(EnvironmentProcedures.num(rs, "RELEASE_OBJECT_COUNT"));
		project.setCreatedBy(rs.getString("CREATED_BY"));
		// Timestamps are stored as the text that ReleaseService.format gives.
		project.setCreatedDate(ReleaseService.format(rs.getTimestamp("CREATED_DATE")));
		project.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		project.setLastModifiedDate(ReleaseService.format(rs.getTimestamp("LAST_MODIFIED_DATE")));
		// Last activity is the formatted modified date, or the created date when the formatted
		// modified date is null.
		project.setLastActivityOn(project.getLastModifiedDate() != null ? project.getLastModifiedDate() : project.getCreatedDate());
		return project;
	}
}
