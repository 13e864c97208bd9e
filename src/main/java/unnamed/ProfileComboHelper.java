package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONObject;

/**
 * The profiles of the mapping grid (ADS_PROFILES): a profile is owned by the user recorded as its
 * creator, may be the default one, and keeps its details (header visibility and order, tabs to
 * display ...) as one JSON object of name to value in PROFILE_DATA. The projects and users a
 * profile applies to are its scope objects (ADS_OBJECT_TO_OBJECT_SCOPE, the profile as object of
 * type ADS_PROFILE_ID; scope id -1 stands for all).
 */
public class ProfileComboHelper {

	private static Logger logger = Logger.getLogger(ProfileComboHelper.class.getName());

	private static String q(String name) {
		return SqlQueryLoader.getQuery("com.ads.mm2.profiles." + name);
	}

	private static ProfileVo toProfileVo(Map<String, Object> row) {
		ProfileVo vo = new ProfileVo();
		vo.setProfileId(((Number) row.get("PROFILE_ID")).intValue());
		vo.setProfileName(text(row.get("PROFILE_NAME")));
		vo.setProfileType(text(row.get("PROFILE_TYPE")));
		vo.setOwnerUserId(text(row.get("CREATED_BY")));
		vo.setDescription(text(row.get("PROFILE_DESCRIPTION")));
		List<String> users = new ArrayList<String>();
		for (Map<String, Object> user : EnvironmentProcedures.rows(q("scopeobjectids"), vo.getProfileId(), Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID),
				Integer.parseInt(AMMObjectTypes.ADS_USER_ID))) {
			users.add(text(user.get("SCOPE_OBJECT_ID")));
		}
		vo.setCanOverrideUsers(String.join(",", users));
		vo.setAuditHistory(new AuditHistory(text(row.get("CREATED_BY")), (Date) row.get("CREATED_DATE_TIME"), text(row.get("LAST_MODIFIED_BY")),
				(Date) row.get("LAST_MODIFIED_DATE_TIME")));
		return vo;
	}

	private static List<ProfileVo> profiles(String query, Object... params) {
		List<ProfileVo> profiles = new ArrayList<ProfileVo>();
		try {
			for (Map<String, Object> row : EnvironmentProcedures.rows(q(query), params)) {
				profiles.add(toProfileVo(row));
			}
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading profiles (" + query + ")", e);
		}
		return profiles;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	private static RequestStatus status(boolean success, String message, Object userObject) {
		RequestStatus<Object> status = new RequestStatus<Object>(success, message);
		status.setUserObject(userObject);
		return status;
	}

	private static RequestStatus failure(String action, Exception e) {
		logger.log(Priority.ERROR, "Exception Occured in " + action, e);
		return status(false, action + " failed: " + e.getMessage(), null);
	}

	/**
	 * All profiles when showAll is set, else the user's own.
	 */
	public List<ProfileVo> getProfilesForTree(String userId, boolean showAll) {
		return showAll ? profiles("all") : profiles("byowner", userId);
	}

	public List<ProfileVo> getProfilesList(String userId, boolean showAll) {
		return getProfilesForTree(userId, showAll);
	}

	/**
	 * The names in use, so that a new profile gets a name of its own.
	 */
	public List<String> getProfileNames(String userId) {
		List<String> names = new ArrayList<String>();
		for (ProfileVo vo : profiles("all")) {
			names.add(vo.getProfileName());
		}
		return names;
	}

	public ProfileVo getProfile(int profileId) {
		List<ProfileVo> found = profiles("byid", profileId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * @return the status, its user object the new profile's id
	 */
	public RequestStatus addProfile(ProfileVo profileVo, UserDetails userDetails) {
		String owner = profileVo.getOwnerUserId() == null || profileVo.getOwnerUserId().length() == 0 ? userDetails.getUserId() : profileVo.getOwnerUserId();
		if (getProfileNames(owner).contains(profileVo.getProfileName())) {
			return status(false, "A profile named " + profileVo.getProfileName() + " exists already", null);
		}
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet keys = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.prepareStatement(q("insert"), Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1, profileVo.getProfileName());
			stmt.setString(2, profileVo.getDescription());
			stmt.setString(3, profileVo.getProfileType());
			stmt.setString(4, owner);
			stmt.setString(5, userDetails.getUserId());
			stmt.executeUpdate();
			keys = stmt.getGeneratedKeys();
			if (!con.getAutoCommit()) {
				con.commit();
			}
			return keys.next() ? status(true, "Profile created", keys.getInt(1)) : status(false, "Profile not created", null);
		} catch (SQLException e) {
			return failure("addProfile", e);
		} finally {
			ADSConnectionPool.release(keys, stmt, con);
		}
	}

	/**
	 * @return the status, its user object the profile's id
	 */
	public RequestStatus updateProfile(ProfileVo profileVo, UserDetails userDetails) {
		try {
			int updated = EnvironmentProcedures.update(q("update"), profileVo.getProfileName(), profileVo.getDescription(), profileVo.getProfileType(),
					profileVo.getOwnerUserId() == null || profileVo.getOwnerUserId().length() == 0 ? userDetails.getUserId() : profileVo.getOwnerUserId(),
					userDetails.getUserId(), profileVo.getProfileId());
			return status(updated > 0, updated > 0 ? "Profile updated" : "No such profile", profileVo.getProfileId());
		} catch (RuntimeException e) {
			return failure("updateProfile", e);
		}
	}

	public RequestStatus deleteProfile(int profileId) {
		try {
			int deleted = EnvironmentProcedures.update(q("delete"), profileId);
			return status(deleted > 0, deleted > 0 ? "Profile deleted" : "No such profile", profileId);
		} catch (RuntimeException e) {
			return failure("deleteProfile", e);
		}
	}

	/**
	 * @param profileIds ids separated by commas
	 */
	public RequestStatus deleteProfiles(String profileIds) {
		try {
			for (String id : profileIds.split(",")) {
				if (id.trim().length() > 0) {
					EnvironmentProcedures.update(q("delete"), Integer.parseInt(id.trim()));
				}
			}
			return status(true, "Profiles deleted", profileIds);
		} catch (RuntimeException e) {
			return failure("deleteProfiles", e);
		}
	}

	/**
	 * The profile's details, name to value; empty when it has none.
	 */
	public Map<String, String> getProfileDetails(int profileId) {
		Map<String, String> details = new LinkedHashMap<String, String>();
		JSONObject data = data(profileId);
		for (String name : data.keySet()) {
			details.put(name, data.optString(name, ""));
		}
		return details;
	}

	/**
	 * @return the value, or an empty string when the profile has no such detail
	 */
	public String getProfileDetailsValue(int profileId, String name) {
		return name == null ? "" : data(profileId).optString(name, "");
	}

	public RequestStatus setProfileDetailsValue(int profileId, String name, String value) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put(name, value);
		return setProfileDetailsValues(profileId, values);
	}

	public RequestStatus setProfileDetailsValues(int profileId, Map<String, String> values) {
		JSONObject data;
		try {
			data = readData(profileId);
		} catch (RuntimeException e) {
			return failure("setProfileDetailsValues", e);
		}
		for (Map.Entry<String, String> value : values.entrySet()) {
			if (value.getKey() != null) {
				data.put(value.getKey(), value.getValue() == null ? "" : value.getValue());
			}
		}
		return saveData(profileId, data);
	}

	public RequestStatus deleteProfileDetailsValue(int profileId, String name) {
		JSONObject data;
		try {
			data = readData(profileId);
		} catch (RuntimeException e) {
			return failure("deleteProfileDetailsValue", e);
		}
		data.remove(name);
		return saveData(profileId, data);
	}

	private static JSONObject data(int profileId) {
		try {
			return readData(profileId);
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the details of profile " + profileId, e);
			return new JSONObject();
		}
	}

	private static JSONObject readData(int profileId) {
		List<Map<String, Object>> rows = EnvironmentProcedures.rows(q("getdata"), profileId);
		String data = rows.isEmpty() ? "" : text(rows.get(0).get("PROFILE_DATA"));
		return data.trim().length() == 0 ? new JSONObject() : new JSONObject(data);
	}

	private static RequestStatus saveData(int profileId, JSONObject data) {
		try {
			int updated = EnvironmentProcedures.update(q("setdata"), data.toString(), profileId);
			return status(updated > 0, updated > 0 ? "Profile details saved" : "No such profile", profileId);
		} catch (RuntimeException e) {
			return failure("saveProfileDetails", e);
		}
	}

	/**
	 * Makes the profile the only default one.
	 */
	public RequestStatus setDefaultProfile(int profileId) {
		try {
			int updated = EnvironmentProcedures.update(q("setdefault"), profileId);
			return status(updated > 0, "Default profile set", profileId);
		} catch (RuntimeException e) {
			return failure("setDefaultProfile", e);
		}
	}

	/**
	 * The profiles (objects of sourceObjectType) whose scope holds the scope object (or all objects
	 * of its type), keyed by owner: the default profile first, then by id; one profile an owner.
	 */
	public Map<String, ProfileVo> getProfilesByScope(String scopeObjectId, String scopeObjectIdType, String sourceObjectType) {
		Map<String, ProfileVo> byOwner = new LinkedHashMap<String, ProfileVo>();
		for (ProfileVo vo : profiles("byscope", Integer.parseInt(sourceObjectType), Integer.parseInt(scopeObjectIdType), scopeObjectId)) {
			if (!byOwner.containsKey(vo.getOwnerUserId())) {
				byOwner.put(vo.getOwnerUserId(), vo);
			}
		}
		return byOwner;
	}

	/**
	 * The profiles the user may pick on the mapping grid: the user's own, those the user may
	 * override (scope user or all users) and the default one.
	 */
	public List<ProfileVo> getGridProfiles(String userId) {
		return profiles("forgrid", userId, Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID), Integer.parseInt(AMMObjectTypes.ADS_USER_ID), userId);
	}

	/**
	 * The profile the user last chose (the user preference named by the key), else the default
	 * profile; "" when there is neither.
	 */
	public String getDefaultProfileId(String userId, String profileUserPrefKey) {
		String chosen = profileUserPrefKey == null ? null : new DatabaseUtilDAO().getUserPreference(userId, profileUserPrefKey);
		if (chosen != null && chosen.trim().length() > 0 && !"null".equals(chosen)) {
			return chosen.trim();
		}
		List<ProfileVo> defaults = profiles("default");
		return defaults.isEmpty() ? "" : String.valueOf(defaults.get(0).getProfileId());
	}

	/**
	 * The profiles of the project (scoped to it or to all projects) for the profile combo of the
	 * mapping grid; the user's grid profiles when no project is given.
	 */
	public List<ProfileVo> getProfiles(String projectId, String userId) {
		if (projectId == null || projectId.trim().length() == 0 || "undefined".equals(projectId)) {
			return getGridProfiles(userId);
		}
		return new ArrayList<ProfileVo>(profiles("byscopeall", Integer.parseInt(AMMObjectTypes.ADS_PROFILE_ID), Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID),
				projectId.trim()));
	}
}
