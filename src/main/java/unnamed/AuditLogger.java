package unnamed;

import com.ads.api.beans.common.MastersBag;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Writes the audit history of the objects (AMM_HISTORY): what was done (the history type), a
 * description, the object and its type, and the user. A failure to write is logged and does not
 * stop the work audited.
 */
public class AuditLogger {

	private static final Logger logger = Logger.getLogger(AuditLogger.class);

	private static final String INSERT = "INSERT INTO AMM_HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, USER_ID, CREATED_BY, CREATED_DATETIME) "
			+ "VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)";

	public static RequestStatus log(int historyTypeId, String description, int objectId, int objectTypeId, String userId) {
		return log(historyTypeId, description, objectId, objectTypeId, userId, null, false);
	}

	/**
	 * As log, on the caller's connection (committing when commit is set) when one is given.
	 */
	public static RequestStatus log(int historyTypeId, String description, int objectId, int objectTypeId, String userId, Connection con, boolean commit) {
		return write(con, commit, historyTypeId, description, String.valueOf(objectId), objectTypeId, userId);
	}

	public static RequestStatus logAudit(int historyTypeId, String description, String objectId, int objectTypeId, String userId) {
		return write(null, false, historyTypeId, description, objectId, objectTypeId, userId);
	}

	private static RequestStatus write(Connection con, boolean commit, int historyTypeId, String description, String objectId, int objectTypeId, String userId) {
		try {
			Object[] values = { historyTypeId, description, objectId, String.valueOf(objectTypeId), userId, userId };
			if (con == null) {
				EnvironmentProcedures.update(INSERT, values);
			} else {
				EnvironmentProcedures.update(con, commit, INSERT, values);
			}
			return new RequestStatus(true, "Audit history saved");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the audit history of object " + objectId + " of type " + objectTypeId, e);
			return new RequestStatus(false, "Audit history not saved");
		}
	}

	public static void logAudit(int historyTypeId, String description, int objectId, int objectTypeId, String userId) {
		log(historyTypeId, description, objectId, objectTypeId, userId);
	}

	public static void logHistory(int historyTypeId, String description, int objectId, int objectTypeId, String userId) {
		log(historyTypeId, description, objectId, objectTypeId, userId);
	}

	public static void addHistory(int historyTypeId, String description, int objectId, int objectTypeId, String userId) {
		log(historyTypeId, description, objectId, objectTypeId, userId);
	}

	public static void logEditHistory(int historyTypeId, String description, int objectId, int objectTypeId, String userId) {
		log(historyTypeId, description, objectId, objectTypeId, userId);
	}

	/**
	 * Records that the object was deleted.
	 */
	public static void logDeletion(int objectId, int objectTypeId) {
		logDeletedObject(String.valueOf(objectId), objectTypeId);
	}

	public static void logDeletedObject(String objectId, int objectTypeId) {
		logDeletionByIds(objectId, objectTypeId, null, false);
	}

	/**
	 * Records that the objects of the comma separated ids were deleted, on the caller's
	 * connection (committing when commit is set) or, without one, on a connection of the pool.
	 */
	public static void logDeletionByIds(String objectIds, int objectTypeId, Connection con, boolean commit) {
		try {
			int historyTypeId = deleteHistoryTypeId();
			for (String objectId : objectIds.split(",")) {
				if (!objectId.trim().isEmpty()) {
					write(con, commit, historyTypeId, "Deleted", objectId.trim(), objectTypeId, null);
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the deletion of objects " + objectIds + " of type " + objectTypeId, e);
		}
	}

	public static int deleteHistoryTypeId() {
		return Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.HISTORY_TYPES, "DELETE"));
	}

	/**
	 * The audit history of an object as AMM_HISTORY holds it: created by and on from its first
	 * entry, last modified by and on from its latest (all null when it has none).
	 */
	public static com.ads.api.beans.common.AuditHistory fetchAuditHistory(int objectId, int objectTypeId) {
		java.util.List<java.util.Map<String, Object>> rows = EnvironmentProcedures.rows("SELECT ISNULL(USER_ID, CREATED_BY) AS USER_ID, CREATED_DATETIME FROM AMM_HISTORY "
				+ "WHERE OBJECTID = ? AND OBJECTTYPEID = ? ORDER BY CREATED_DATETIME, HISTORYID", String.valueOf(objectId), String.valueOf(objectTypeId));
		if (rows.isEmpty())
			return new com.ads.api.beans.common.AuditHistory(null, null, null, null);
		java.util.Map<String, Object> created = rows.get(0), modified = rows.get(rows.size() - 1);
		return new com.ads.api.beans.common.AuditHistory((String) created.get("USER_ID"), (java.util.Date) created.get("CREATED_DATETIME"), (String) modified.get("USER_ID"),
				(java.util.Date) modified.get("CREATED_DATETIME"));
	}

	public com.ads.api.beans.common.AuditHistory getAuditHistory(int objectId, int objectTypeId) {
		return fetchAuditHistory(objectId, objectTypeId);
	}

	/**
	 * Records that the object of the type was deleted.
	 */
	public static void logDelete(int objectTypeId, int objectId) {
		logDeletion(objectId, objectTypeId);
	}

	/**
	 * The history of the object, latest first: each entry's HISTORYTYPENAME, HISTORYDESC, USER_ID
	 * and CREATED_DATETIME. viewerId, the user who asks, is only logged.
	 */
	public static java.util.List<java.util.Map<String, Object>> getHistory(int objectId, int objectTypeId, String viewerId) {
		logger.debug("History of object " + objectId + " of type " + objectTypeId + " read by " + viewerId);
		return EnvironmentProcedures.rows("SELECT T.HISTORYTYPENAME, H.HISTORYDESC, ISNULL(H.USER_ID, H.CREATED_BY) AS USER_ID, H.CREATED_DATETIME FROM AMM_HISTORY H "
				+ "LEFT JOIN AMM_HISTORY_TYPES T ON T.HISTORYTYPEID = H.HISTORYTYPEID WHERE H.OBJECTID = ? AND H.OBJECTTYPEID = ? ORDER BY H.CREATED_DATETIME DESC, H.HISTORYID DESC",
				String.valueOf(objectId), String.valueOf(objectTypeId));
	}
}
