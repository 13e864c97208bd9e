package unnamed;

import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.query;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Users assigned to an object (ADS_OBJECT_TO_OBJECT_SCOPE: OBJECT_TYPE_ID and OBJECT_ID name the
 * object, SCOPE_OBJECT_TYPE_ID ADS_USER and SCOPE_OBJECT_ID the user id).
 */
public class ScopeAssignedUsersLoader {

	private static final String USER_COLUMNS = "U.USER_ID, U.USER_FULL_NAME, U.USER_EMAIL_ADDR, U.DEFAULT_ROLE";

	public UserDetails userDetails;

	public ScopeAssignedUsersLoader(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private static AdsScopeObjectVo user(ResultSet rs, boolean assigned) throws SQLException {
		AdsScopeObjectVo vo = new AdsScopeObjectVo();
		vo.setUserId(rs.getString("USER_ID"));
		vo.setUserFullName(rs.getString("USER_FULL_NAME"));
		vo.setUserEmailAddress(rs.getString("USER_EMAIL_ADDR"));
		vo.setAssignedRole(rs.getString("DEFAULT_ROLE"));
		if (assigned)
			vo.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), null, null));
		return vo;
	}

	/** The users assigned to the object, by user id. */
	public static List<AdsScopeObjectVo> loadAssignedUsers(String objectId, String objectTypeId) {
		return query("SELECT " + USER_COLUMNS + ", S.CREATED_BY, S.CREATED_DATETIME FROM ADS_OBJECT_TO_OBJECT_SCOPE S JOIN USERS U ON U.USER_ID = S.SCOPE_OBJECT_ID "
				+ "WHERE S.OBJECT_TYPE_ID = ? AND S.OBJECT_ID = ? AND S.SCOPE_OBJECT_TYPE_ID = ? ORDER BY U.USER_ID", rs -> user(rs, true), Integer.parseInt(objectTypeId.trim()),
				Integer.parseInt(objectId.trim()), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
	}

	/** The active users not yet assigned to the object (parentRefId, the object's parent in the caller's view, does not narrow it). */
	public List<AdsScopeObjectVo> loadAvailableUsers(String objectId, String objectTypeId, String parentRefId) {
		int objectIdValue = objectId == null || !objectId.trim().matches("\\d+") ? -1 : Integer.parseInt(objectId.trim());
		return query("SELECT " + USER_COLUMNS + " FROM USERS U WHERE ISNULL(U.USER_ACTIVE, 1) = 1 AND U.USER_ID NOT IN (SELECT SCOPE_OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE "
				+ "WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND SCOPE_OBJECT_TYPE_ID = ?) ORDER BY U.USER_ID", rs -> user(rs, false), Integer.parseInt(objectTypeId.trim()), objectIdValue,
				Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
	}

	/** Whether the scope object (a user, by its type) is assigned to the object. */
	public RequestStatus<Boolean> checkScopeExists(String objectId, String objectTypeId, String scopeObjectId, String scopeObjectTypeId) {
		boolean exists = count("SELECT COUNT(*) FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND SCOPE_OBJECT_ID = ? AND SCOPE_OBJECT_TYPE_ID = ?",
				Integer.parseInt(objectTypeId.trim()), Integer.parseInt(objectId.trim()), scopeObjectId, Integer.parseInt(scopeObjectTypeId.trim())) > 0;
		return new RequestStatus<Boolean>(exists);
	}
}
