package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The objects in the scope of an object (ADS_OBJECT_TO_OBJECT_SCOPE: the object is OBJECT_TYPE_ID
 * and OBJECT_ID, each scope object SCOPE_OBJECT_TYPE_ID and SCOPE_OBJECT_ID): the users assigned
 * to an object, the projects a profile applies to, the users who may override a profile. A scope
 * object id "-1" stands for every object of its type.
 */
public class ScopeUserAssigner {

	private static final Logger logger = Logger.getLogger(ScopeUserAssigner.class);

	private static int id(String value) {
		return Integer.parseInt(value.trim());
	}

	/**
	 * Sets the scope objects of one type of the object to the given ids: the others of that type
	 * are removed, in one transaction.
	 */
	public RequestStatus assignScopeObjects(String objectId, String objectTypeId, List<String> scopeObjectIds, String scopeObjectTypeId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			EnvironmentProcedures.update(con, false, "DELETE FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND SCOPE_OBJECT_TYPE_ID = ?",
					id(objectTypeId), id(objectId), id(scopeObjectTypeId));
			for (String scopeObjectId : new LinkedHashSet<String>(scopeObjectIds)) {
				if (scopeObjectId != null && !scopeObjectId.trim().isEmpty())
					EnvironmentProcedures.update(con, false, "INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_TYPE_ID, OBJECT_ID, SCOPE_OBJECT_TYPE_ID, SCOPE_OBJECT_ID, "
							+ "CREATED_DATETIME) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)", id(objectTypeId), id(objectId), id(scopeObjectTypeId), scopeObjectId.trim());
			}
			con.commit();
			return new RequestStatus(true, "Scope objects assigned");
		} catch (Exception e) {
			rollback(con);
			logger.log(Priority.ERROR, "Exception Occured in method assignScopeObjects for object: " + objectTypeId + "/" + objectId, e);
			return new RequestStatus(false, "Assign failed: " + e.getMessage());
		} finally {
			close(con);
		}
	}

	/**
	 * Sets the users assigned to the object (scope type: users when none is given).
	 */
	public RequestStatus assignUsers(String objectId, String objectTypeId, List<String> userIds, String scopeObjectTypeId) {
		String scopeType = scopeObjectTypeId == null || scopeObjectTypeId.trim().isEmpty() || "undefined".equalsIgnoreCase(scopeObjectTypeId)
				? AMMObjectTypes.ADS_USER_ID : scopeObjectTypeId;
		return assignScopeObjects(objectId, objectTypeId, userIds, scopeType);
	}

	/**
	 * Removes the scope objects of one type from the object.
	 */
	public RequestStatus removeScopeObjects(String objectId, String objectTypeId, String scopeObjectTypeId) {
		try {
			int n = EnvironmentProcedures.update("DELETE FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND SCOPE_OBJECT_TYPE_ID = ?",
					id(objectTypeId), id(objectId), id(scopeObjectTypeId));
			return new RequestStatus(true, n + " scope objects removed");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method removeScopeObjects for object: " + objectTypeId + "/" + objectId, e);
			return new RequestStatus(false, "Remove failed: " + e.getMessage());
		}
	}

	/**
	 * Removes every scope object of the object, as when the object is deleted.
	 */
	public RequestStatus deleteScopeMappings(String objectId, String objectTypeId) {
		try {
			int n = EnvironmentProcedures.update("DELETE FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", id(objectTypeId), id(objectId));
			return new RequestStatus(true, n + " scope objects removed");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteScopeMappings for object: " + objectTypeId + "/" + objectId, e);
			return new RequestStatus(false, "Remove failed: " + e.getMessage());
		}
	}

	/**
	 * Removes every scope object of the objects (comma separated ids).
	 */
	public RequestStatus deleteScopeMappingsForIds(String objectIds, String objectTypeId) {
		List<Object> params = new ArrayList<Object>();
		params.add(id(objectTypeId));
		for (String objectId : EnvironmentProcedures.split(objectIds))
			params.add(id(objectId));
		try {
			int n = EnvironmentProcedures.update("DELETE FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN ("
					+ EnvironmentProcedures.marks(params.size() - 1) + ")", params.toArray());
			return new RequestStatus(true, n + " scope objects removed");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteScopeMappingsForIds for objects: " + objectTypeId + "/" + objectIds, e);
			return new RequestStatus(false, "Remove failed: " + e.getMessage());
		}
	}

	/**
	 * The ids of the scope objects of one type of the object, in the order assigned; empty when
	 * there are none or they cannot be read.
	 */
	public List<String> getScopeObjectIds(String objectId, String objectTypeId, String scopeObjectTypeId) {
		try {
			return EnvironmentProcedures.strings("SELECT SCOPE_OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? "
					+ "AND SCOPE_OBJECT_TYPE_ID = ? ORDER BY ID", id(objectTypeId), id(objectId), id(scopeObjectTypeId));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getScopeObjectIds for object: " + objectTypeId + "/" + objectId, e);
			return new ArrayList<String>();
		}
	}

	/**
	 * The ids of the objects of one type that have the scope object in their scope, by name or
	 * through "-1" (every object of its type); those naming it come first.
	 */
	public List<String> getSourceObjectIds(String scopeObjectId, String scopeObjectTypeId, String sourceObjectTypeId) {
		List<String> ids = new ArrayList<String>();
		try {
			for (String objectId : EnvironmentProcedures.strings("SELECT OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_TYPE_ID = ? "
					+ "AND SCOPE_OBJECT_ID IN (?, '-1') ORDER BY CASE WHEN SCOPE_OBJECT_ID = '-1' THEN 1 ELSE 0 END, ID", id(sourceObjectTypeId), id(scopeObjectTypeId),
					scopeObjectId)) {
				if (!ids.contains(objectId))
					ids.add(objectId);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getSourceObjectIds for scope object: " + scopeObjectTypeId + "/" + scopeObjectId, e);
		}
		return ids;
	}

	/**
	 * Every object of one type with the ids of its scope objects of another type, as a JSON
	 * object: object id -> array of scope object ids.
	 */
	public JSONObject getScopeDataJson(String sourceObjectTypeId, String scopeObjectTypeId) {
		JSONObject json = new JSONObject();
		try {
			for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT OBJECT_ID, SCOPE_OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? "
					+ "AND SCOPE_OBJECT_TYPE_ID = ? ORDER BY OBJECT_ID, ID", id(sourceObjectTypeId), id(scopeObjectTypeId))) {
				String objectId = String.valueOf(row.get("OBJECT_ID"));
				if (!json.has(objectId))
					json.put(objectId, new JSONArray());
				json.getJSONArray(objectId).put(String.valueOf(row.get("SCOPE_OBJECT_ID")));
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getScopeDataJson for types: " + sourceObjectTypeId + "/" + scopeObjectTypeId, e);
		}
		return json;
	}

	private static void rollback(Connection con) {
		try {
			if (con != null)
				con.rollback();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Rollback failed", e);
		}
	}

	private static void close(Connection con) {
		if (con != null) {
			try {
				con.setAutoCommit(true);
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Could not restore auto commit", e);
			}
			ADSConnectionPool.release(con);
		}
	}
}
