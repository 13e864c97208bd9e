package unnamed;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Saves the configurations: the codesets assigned to an object (ADS_CODESET_CONFIGURATION) and
 * the tables a user chose for the metadata view (ADS_METADATA_CONFIGURATION rows of SM_TABLE
 * objects whose CONFIGURATION is the user id).
 */
public class ConfigurationDao {

	private static final Logger logger = Logger.getLogger(ConfigurationDao.class);

	private static final String TYPE_BY_NAME = "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE_NAME = ?)";

	/**
	 * Assigns exactly the given codesets to the object, whose type is named ("SM_COLUMN" ...), on
	 * the caller's connection (committing when commit is set) or, without one, on a connection of
	 * the pool.
	 */
	public RequestStatus setCodesetConfiguration(String objectId, String objectType, List codesetIds, Connection con, boolean commit) {
		return saveCodesets(objectId, TYPE_BY_NAME, objectType, codesetIds, con, commit);
	}

	public RequestStatus saveCodesetIds(String objectId, String objectType, List<String> codesetIds, Connection con, boolean commit) {
		return setCodesetConfiguration(objectId, objectType, codesetIds, con, commit);
	}

	public RequestStatus setCodesetConfigurationByObjectTypeId(String objectId, String objectTypeId, List codesetIds) {
		return saveCodesets(objectId, "?", Integer.parseInt(objectTypeId), codesetIds, null, false);
	}

	/**
	 * The ids of the codesets assigned to the object, whose type is named.
	 */
	public List<String> getCodesetConfiguration(String objectId, String objectType) {
		return EnvironmentProcedures.strings("SELECT CAST(CODESET_ID AS VARCHAR(20)) FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = "
				+ TYPE_BY_NAME + " ORDER BY CODESET_ID", Integer.parseInt(objectId), objectType);
	}

	/**
	 * Keeps as the user's metadata view the tables of the ids given, comma separated or as a
	 * JSON array.
	 */
	public RequestStatus setMMMetadataConfig(String tableIds, String userId) {
		RequestStatus status = new RequestStatus(true, "Metadata configuration saved");
		try {
			List<Integer> ids = new ArrayList<Integer>();
			for (String tableId : tableIds.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
				if (!tableId.isEmpty()) {
					ids.add(Integer.parseInt(tableId));
				}
			}
			EnvironmentProcedures.update("DELETE FROM ADS_METADATA_CONFIGURATION WHERE OBJECT_TYPE_ID = 3 AND CONFIGURATION = ?", userId);
			for (Integer tableId : ids) {
				EnvironmentProcedures.update("INSERT INTO ADS_METADATA_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CONFIGURATION, CREATED_BY) VALUES (3, ?, ?, ?)",
						tableId, userId, userId);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the metadata configuration of user " + userId, e);
			status = new RequestStatus(false, "Metadata configuration not saved");
		}
		ConfigurationLoader.load();
		return status;
	}

	public RequestStatus deleteMMMetadataConfig(String userId) {
		try {
			EnvironmentProcedures.update("DELETE FROM ADS_METADATA_CONFIGURATION WHERE OBJECT_TYPE_ID = 3 AND CONFIGURATION = ?", userId);
			ConfigurationLoader.load();
			return new RequestStatus(true, "Metadata configuration deleted");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting the metadata configuration of user " + userId, e);
			return new RequestStatus(false, "Metadata configuration not deleted");
		}
	}

	/**
	 * The tables of the user's metadata view, each as a map of STM_ID, TABLE_NAME, SCE_ID and
	 * SYSTEM_ID.
	 */
	public List<Map<String, Object>> getMMMetadataConfigList(String userId) {
		return EnvironmentProcedures.rows("SELECT T.STM_ID, T.TABLE_NAME, T.SCE_ID, T.SYSTEM_ID FROM ADS_METADATA_CONFIGURATION C JOIN SYSTEM_TABLE_METADATA T "
				+ "ON T.STM_ID = C.OBJECT_ID WHERE C.OBJECT_TYPE_ID = 3 AND C.CONFIGURATION = ? ORDER BY T.TABLE_NAME", userId);
	}

	/**
	 * Replaces the codesets of the object; typeSql is the SQL giving the type id from typeValue.
	 */
	private static RequestStatus saveCodesets(String objectId, String typeSql, Object typeValue, List codesetIds, Connection con, boolean commit) {
		try {
			int id = Integer.parseInt(objectId);
			List<Object[]> statements = new ArrayList<Object[]>();
			statements.add(new Object[] { "DELETE FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = " + typeSql, id, typeValue });
			for (Object codesetId : codesetIds) {
				statements.add(new Object[] { "INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_ID, OBJECT_TYPE_ID, CODESET_ID) VALUES (?, " + typeSql + ", ?)", id, typeValue,
						Integer.parseInt(String.valueOf(codesetId).trim()) });
			}
			Connection c = con == null ? ADSConnectionPool.getConnection() : con;
			boolean autoCommit = c.getAutoCommit();
			try {
				if (con == null)
					c.setAutoCommit(false);
				for (int i = 0; i < statements.size(); i++) {
					Object[] statement = statements.get(i);
					Object[] values = Arrays.copyOfRange(statement, 1, statement.length);
					EnvironmentProcedures.update(c, (con == null || commit) && i == statements.size() - 1, (String) statement[0], values);
				}
			} catch (SQLException e) {
				if (con == null)
					c.rollback();
				throw e;
			} finally {
				if (con == null) {
					c.setAutoCommit(autoCommit);
					ADSConnectionPool.release(c);
				}
			}
			return new RequestStatus(true, "Codesets saved");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the codesets of object " + objectId, e);
			return new RequestStatus(false, "Codesets not saved");
		}
	}
}
