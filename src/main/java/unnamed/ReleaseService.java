/*
 * Reads and writes the release rows of the release manager and feeds the release screens. Every
 * listing runs the shared SELECT and maps rows through read, which turns timestamps into
 * MM/dd/yyyy text with format; writes go the other way through toDate. Status names become ids
 * through statusId, which falls back to the lowest status id. Each successful write is followed by
 * an AuditLogger entry, and deleting a release first removes its release objects one by one
 * through MigrationObjectService.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.projects.dao.Release;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The releases of the release manager's projects (RM_RELEASE): their status
 * (RM_MIGRATION_STATUS), the charts of their release objects and the lists of the release
 * screens. Dates travel as MM/dd/yyyy text.
 */
public class ReleaseService {

	private static final Logger logger = Logger.getLogger(ReleaseService.class);

	/**
	 * Shared by format and toDate, so a date shown by read parses back unchanged when the release
	 * is saved again.
	 */
	static final String DATE_FORMAT = "MM/dd/yyyy";

	/**
	 * The inner join drops releases whose project row is gone, and the LEFT JOIN keeps releases
	 * whose status id has no status row, with a null status name. There is no trailing space, so
	 * every appended clause must start with one.
	 */
	private static final String SELECT = "SELECT R.*, P.PROJECTNAME, S.MIGRATION_STATUS_NAME FROM RM_RELEASE R JOIN RM_PROJECT P ON P.PROJECTID = R.PROJECTID "
			+ "LEFT JOIN RM_MIGRATION_STATUS S ON S.MIGRATION_STATUS_ID = R.RELEASESTATUSID";

	/**
	 * Ten placeholders whose order must match userFields exactly, since both are bound by
	 * position.
	 */
	private static final String USER_FIELDS = "USER_DEFINED_FIELD1 = ?, USER_DEFINED_FIELD2 = ?, USER_DEFINED_FIELD3 = ?, USER_DEFINED_FIELD4 = ?, USER_DEFINED_FIELD5 = ?, "
			+ "USER_DEFINED_FIELD6 = ?, USER_DEFINED_FIELD7 = ?, USER_DEFINED_FIELD8 = ?, USER_DEFINED_FIELD9 = ?, USER_DEFINED_FIELD10 = ?";

	static String format(Timestamp time) {
		// Null stays null. A new formatter is made on each call because a SimpleDateFormat holds
		// mutable state while it works.
		return time == null ? null : new SimpleDateFormat(DATE_FORMAT).format(time);
	}

	/**
	 * MM/dd/yyyy text as a timestamp; null when empty or not a date.
	 */
	static Timestamp toDate(String text) {
		if (text == null || text.trim().isEmpty())
			return null;
		try {
			SimpleDateFormat parser = new SimpleDateFormat(DATE_FORMAT);
			// Strict parsing rejects a month of 13 or a day of 32 instead of rolling it into a
			// later month or year.
			parser.setLenient(false);
			// DateFormat.parse reads from the start and ignores characters left after a complete
			// date, so only a bad beginning fails.
			return new Timestamp(parser.parse(text.trim()).getTime());
		} catch (ParseException e) {
			// A bad date is logged and dropped, so the save goes on with no release date instead
			// of failing.
			logger.log(Priority.WARN, "Not a " + DATE_FORMAT + " date: " + text);
			return null;
		}
	}

	/**
	 * The id of the status of that name, or the first status when there is none of that name.
	 */
	static int statusId(String name) {
		// The name match ignores case. When several rows have the name, the first one the database
		// returns wins.
		List<Integer> ids = EnvironmentProcedures.ints("SELECT MIGRATION_STATUS_ID FROM RM_MIGRATION_STATUS WHERE UPPER(MIGRATION_STATUS_NAME) = UPPER(?)", name);
		// With no match, this falls back to the lowest status id, the same status that
		// getReleaseStatuses lists first.
		return ids.isEmpty() ? EnvironmentProcedures.ints("SELECT MIN(MIGRATION_STATUS_ID) FROM RM_MIGRATION_STATUS").get(0) : ids.get(0);
	}

	private static Object[] userFields(Release r) {
		return new Object[] { r.getUserDefinedField1(), r.getUserDefinedField2(), r.getUserDefinedField3(), r.getUserDefinedField4(), r.getUserDefinedField5(),
				r.getUserDefinedField6(), r.getUserDefinedField7(), r.getUserDefinedField8(), r.getUserDefinedField9(), r.getUserDefinedField10() };
	}

	/**
	 * Creates the release in its project, with the status chosen or the first one.
	 */
	public RequestStatus createRelease(Release release, String userId) {
		// The duplicate check is per project, ignores case, trims the name and runs before
		// anything is written.
		if (releaseNameExists(String.valueOf(release.getProjectId()), release.getReleaseName()))
			return new RequestStatus(false, "The project has a release named " + release.getReleaseName());
		// A status id above 0 is kept. Otherwise the status named New is used, or the lowest id
		// when no status has that name.
		int statusId = release.getMigrationStatus() != null && release.getMigrationStatus().getMigrationStatusId() > 0 ? release.getMigrationStatus().getMigrationStatusId()
				: statusId("New");
		try {
			// The row is inserted without the user-defined fields. CREATED_DATE comes from the
			// database clock, and the value insert returns is used as the new release id.
			int id = EnvironmentProcedures.insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASEDESCRIPTION, RELEASEDATE, RELEASESTATUSID, RELEASEOWNER, CHANGECONTROLNUMBER, "
					+ "CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", release.getProjectId(), release.getReleaseName(), release.getReleaseDescription(),
					toDate(release.getReleaseDate()), statusId, release.getReleaseOwner(), release.getChangeControllNumber(), userId);
			try {
				// The ten user-defined fields go in a second statement, with the new id appended
				// as the WHERE parameter: 11 values for 11 placeholders.
				EnvironmentProcedures.update("UPDATE RM_RELEASE SET " + USER_FIELDS + " WHERE RELEASEID = ?", append(userFields(release), id));
			} catch (Exception e) {
				// If that second write fails, the row just inserted is deleted before rethrowing,
				// so the release is not left without its user-defined fields.
				EnvironmentProcedures.update("DELETE FROM RM_RELEASE WHERE RELEASEID = ?", new Object[] { id });
				throw e;
			}
			AuditLogger.log(DatabaseUtil.addHistoryTypeId, "Release " + release.getReleaseName() + " created", id, release.getObjectTypeId(), userId);
			RequestStatus status = new RequestStatus(true, "Release created");
			status.setId(String.valueOf(id));
			return status;
		} catch (Exception e) {
			// Any exception, from either write or from the cleanup delete, ends here and becomes a
			// failed status carrying its message.
			logger.log(Priority.ERROR, "Exception Occured while creating the release " + release.getReleaseName(), e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Concatenates positional parameter arrays and keeps their order; for example, 10 user fields
	 * plus one id give an 11-element array.
	 */
	private static Object[] append(Object[] values, Object... more) {
		Object[] all = new Object[values.length + more.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(more, 0, all, values.length, more.length);
		return all;
	}

	public RequestStatus updateRelease(Release release, String userId) {
		// As in createRelease, a missing or zero status id means the status named New, so an
		// update without a status moves the release back to it.
		int statusId = release.getMigrationStatus() != null && release.getMigrationStatus().getMigrationStatusId() > 0 ? release.getMigrationStatus().getMigrationStatusId()
				: statusId("New");
		// Parameters are bound in statement order: six release fields, ten user-defined fields,
		// LAST_MODIFIED_BY and RELEASEID, 18 in all. Reordering either the SQL or the arrays
		// shifts every value.
		RequestStatus status = ProjectService.write("Release updated", "UPDATE RM_RELEASE SET RELEASENAME = ?, RELEASEDESCRIPTION = ?, RELEASEDATE = ?, RELEASESTATUSID = ?, "
				+ "RELEASEOWNER = ?, CHANGECONTROLNUMBER = ?, " + USER_FIELDS + ", LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE RELEASEID = ?",
				append(new Object[] { release.getReleaseName(), release.getReleaseDescription(), toDate(release.getReleaseDate()), statusId, release.getReleaseOwner(),
						release.getChangeControllNumber() }, append(userFields(release), userId, release.getReleaseId())));
		if (status.isRequestSuccess())
			AuditLogger.log(DatabaseUtil.editHistoryTypeId, "Release " + release.getReleaseName() + " updated", release.getReleaseId(), release.getObjectTypeId(), userId);
		return status;
	}

	public RequestStatus validateRelease(Release release, String userId) {
		return changeStatus(release.getReleaseId(), "Validated", userId);
	}

	public RequestStatus confirmRelease(Release release, String userId) {
		return changeStatus(release.getReleaseId(), "Confirmed", userId);
	}

	private RequestStatus changeStatus(int releaseId, String statusName, String userId) {
		// statusName is resolved by statusId, so a name with no status row sets the lowest status
		// id. The success message is the name in lower case, for example "Release confirmed".
		RequestStatus status = ProjectService.write("Release " + statusName.toLowerCase(), "UPDATE RM_RELEASE SET RELEASESTATUSID = ?, LAST_MODIFIED_BY = ?, "
				+ "LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE RELEASEID = ?", statusId(statusName), userId, releaseId);
		if (status.isRequestSuccess())
			AuditLogger.log(DatabaseUtil.statusChangeHistoryTypeId, "Release " + statusName.toLowerCase(), releaseId, Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID), userId);
		return status;
	}

	/**
	 * Deletes the release with its release objects.
	 */
	public RequestStatus deleteRelease(int releaseId, String userId) {
		MigrationObjectService objects = new MigrationObjectService();
		// Release objects are removed first, each through MigrationObjectService. The first
		// failure is returned at once, which leaves the objects already removed deleted and the
		// release row in place.
		for (Integer objectId : EnvironmentProcedures.ints("SELECT MIGRATIONOBJECTID FROM RM_MIGRATION_OBJECT WHERE RELEASEID = ?", releaseId)) {
			RequestStatus status = objects.deleteMigrationObject(objectId, userId);
			if (!status.isRequestSuccess())
				return status;
		}
		// The release row is deleted only after all of its objects have been deleted.
		RequestStatus status = ProjectService.write("Release deleted", "DELETE FROM RM_RELEASE WHERE RELEASEID = ?", releaseId);
		if (status.isRequestSuccess())
			AuditLogger.logDeletion(releaseId, Integer.parseInt(AMMObjectTypes.RM_RELEASE_ID));
		return status;
	}

	/**
	 * The release of that id, or null.
	 */
	public Release getRelease(int releaseId) {
		return EnvironmentProcedures.first(SELECT + " WHERE R.RELEASEID = ?", ReleaseService::read, releaseId);
	}

	/**
	 * The releases of the project (all when projectId is 0) whose name holds the filter text, in
	 * the order the user chose.
	 */
	public List<Release> getReleaseListing(int projectId, String nameFilter, String loginUser) {
		// A null filter becomes empty, which with the surrounding % signs matches every name. A %
		// or _ typed by the user acts as a LIKE wildcard.
		String filter = nameFilter == null ? "" : nameFilter.trim();
		// projectId is bound twice. When it is 0, "? = 0" is true and every project is listed;
		// otherwise the second copy filters by project. The ORDER BY text comes from
		// ProjectService.sortOrder for the login user, which is given R.RELEASEDATE as its last
		// argument.
		return EnvironmentProcedures.query(SELECT + " WHERE (? = 0 OR R.PROJECTID = ?) AND UPPER(R.RELEASENAME) LIKE UPPER(?) ORDER BY "
				+ ProjectService.sortOrder(loginUser, 2, ProjectService.RELEASE_SORT, "R.RELEASEDATE"), ReleaseService::read, projectId, projectId, "%" + filter + "%");
	}

	public List<Release> getReleasesByProject(int projectId, String nameFilter, String loginUser) {
		return getReleaseListing(projectId, nameFilter, loginUser);
	}

	/**
	 * Every release with its project, for the scheduler.
	 */
	public List<Release> getProjectReleaseList() {
		return EnvironmentProcedures.query(SELECT + " ORDER BY R.RELEASEDATE, P.PROJECTNAME", ReleaseService::read);
	}

	public List<String> getReleaseNames(int projectId) {
		return EnvironmentProcedures.strings("SELECT RELEASENAME FROM RM_RELEASE WHERE PROJECTID = ? ORDER BY RELEASENAME", projectId);
	}

	public boolean releaseNameExists(String projectId, String releaseName) {
		// COUNT(*) always returns one row, so get(0) is present. The projectId text goes through
		// toInt, and a null name is bound as null.
		return EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_RELEASE WHERE PROJECTID = ? AND UPPER(RELEASENAME) = UPPER(?)", EnvironmentProcedures.toInt(projectId),
				releaseName == null ? null : releaseName.trim()).get(0) > 0;
	}

	/**
	 * The number of the release's objects in each status: [{name, count}].
	 */
	public JSONArray getReleaseChartData(String releaseId) {
		// The inner join drops objects whose status id has no status row, and statuses with no
		// objects never appear, so the counts can add up to fewer than the release's objects.
		return ProjectService.chart("SELECT S.MIGRATION_STATUS_NAME AS NAME, COUNT(*) AS CNT FROM RM_MIGRATION_OBJECT O JOIN RM_MIGRATION_STATUS S "
				+ "ON S.MIGRATION_STATUS_ID = O.MIGRATION_STATUS_ID WHERE O.RELEASEID = ? GROUP BY S.MIGRATION_STATUS_NAME ORDER BY S.MIGRATION_STATUS_NAME",
				EnvironmentProcedures.toInt(releaseId));
	}

	/**
	 * The number of the release's objects each user owns: [{name, count}].
	 */
	public JSONArray getUserAssignedChartData(String releaseId) {
		// Objects with no owner fall into one group with a null name, because SQL GROUP BY puts
		// all nulls together.
		return ProjectService.chart("SELECT MIGRATION_OBJECT_OWNER AS NAME, COUNT(*) AS CNT FROM RM_MIGRATION_OBJECT WHERE RELEASEID = ? GROUP BY MIGRATION_OBJECT_OWNER "
				+ "ORDER BY MIGRATION_OBJECT_OWNER", EnvironmentProcedures.toInt(releaseId));
	}

	/**
	 * The number of the release's objects of each type: [{name, count}], by the named query of
	 * the release plan report.
	 */
	public JSONArray getObjectTypesChartData(String releaseId) {
		JSONArray data = new JSONArray();
		// The SQL comes from SqlQueryLoader by key and must return the MIGRATIONOBJECTTYPENAME and
		// RO_COUNT columns. The release id passes through toInt and is then bound as text.
		for (Map<String, Object> row : EnvironmentProcedures.rows(SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.getrelobjtypechartdata"),
				String.valueOf(EnvironmentProcedures.toInt(releaseId)))) {
			JSONObject point = new JSONObject();
			point.put("name", row.get("MIGRATIONOBJECTTYPENAME"));
			// Casting to Number works whichever numeric class the driver returns for the count.
			point.put("count", ((Number) row.get("RO_COUNT")).intValue());
			data.put(point);
		}
		return data;
	}

	/**
	 * Combo items {id, name}: the releases of the project (isRelease) or the projects, whose name
	 * holds the filter text.
	 */
	public List<String[]> getComboList(boolean isRelease, String nameFilter, String projectId, String loginUser) {
		List<String[]> items = new ArrayList<String[]>();
		if (isRelease) {
			// The release branch reuses getReleaseListing, so it gets the same project filter (0
			// for all projects) and the user's sort order.
			for (Release release : getReleaseListing(EnvironmentProcedures.toInt(projectId), nameFilter, loginUser))
				items.add(new String[] { String.valueOf(release.getReleaseId()), release.getReleaseName() });
		} else {
			String filter = "%" + (nameFilter == null ? "" : nameFilter.trim()) + "%";
			items = EnvironmentProcedures.query("SELECT PROJECTID, PROJECTNAME FROM RM_PROJECT WHERE UPPER(PROJECTNAME) LIKE UPPER(?) ORDER BY PROJECTNAME",
					rs -> new String[] { rs.getString(1), rs.getString(2) }, filter);
		}
		return items;
	}

	/**
	 * Combo items {user id, full name} of every user.
	 */
	public List<String[]> getUsers() {
		List<String[]> items = new ArrayList<String[]>();
		for (Object o : LdapNameMapper.getAllUsers()) {
			// getAllUsers yields untyped objects, each cast to UserVo. A missing full name is
			// shown as the user id.
			UserVo user = (UserVo) o;
			items.add(new String[] { user.getUserId(), user.getUserFullName() != null ? user.getUserFullName() : user.getUserId() });
		}
		return items;
	}

	public List<String[]> getObjectTypes() {
		return EnvironmentProcedures.query("SELECT MIGRATIONOBJECTTYPEID, MIGRATIONOBJECTTYPENAME FROM RM_MIGRATION_OBJECT_TYPE ORDER BY MIGRATIONOBJECTTYPENAME",
				rs -> new String[] { rs.getString(1), rs.getString(2) });
	}

	public List<String[]> getReleaseStatuses() {
		// Ordered by id, so the first entry is the status that statusId falls back to.
		return EnvironmentProcedures.query("SELECT MIGRATION_STATUS_ID, MIGRATION_STATUS_NAME FROM RM_MIGRATION_STATUS ORDER BY MIGRATION_STATUS_ID",
				rs -> new String[] { rs.getString(1), rs.getString(2) });
	}

	static Release read(ResultSet rs) throws SQLException {
		// Column names must match SELECT. Timestamps become MM/dd/yyyy text and lose their time of
		// day, and a NULL status id is read as 0 by getInt.
		Release release = new Release();
		release.setReleaseId(rs.getInt("RELEASEID"));
		release.setProjectId(rs.getInt("PROJECTID"));
		release.setProjectName(rs.getString("PROJECTNAME"));
		release.setReleaseName(rs.getString("RELEASENAME"));
		release.setReleaseDescription(rs.getString("RELEASEDESCRIPTION"));
		release.setReleaseDate(format(rs.getTimestamp("RELEASEDATE")));
		release.setReleaseDateWithoutChange(release.getReleaseDate());
		release.setReleaseOwner(rs.getString("RELEASEOWNER"));
		release.setChangeControllNumber(rs.getString("CHANGECONTROLNUMBER"));
		release.getMigrationStatus().setMigrationStatusId(rs.getInt("RELEASESTATUSID"));
		release.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATION_STATUS_NAME"));
		release.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
		release.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
		release.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
		release.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
		release.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
		release.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
		release.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
		release.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
		release.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
		release.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
		release.setCreatedBy(rs.getString("CREATED_BY"));
		release.setCreatedDate(format(rs.getTimestamp("CREATED_DATE")));
		release.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		release.setLastModifiedDate(format(rs.getTimestamp("LAST_MODIFIED_DATE")));
		return release;
	}
}
