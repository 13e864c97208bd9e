/*
 * Reads and writes the release environments of RM_ENVIRONMENT, and reads the system environments
 * and the promotion map. All of it goes through the static JDBC helpers of EnvironmentProcedures,
 * each call on its own pooled connection. read and readSystemEnvironment turn rows of SELECT and
 * SM_SELECT into Environment beans, while getPromoteEnvMap builds its beans from column maps.
 * Every write goes through write, which turns an update count or an exception into a
 * RequestStatus. deleteEnvironment checks migration use first and removes the promotion rows
 * before the environment row.
 */
package unnamed;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.Environment;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The release manager's environments (table RM_ENVIRONMENT), the system environments of System
 * Manager they promote between, and the promotion map (RM_ENVIRONMENT_PROMOTION): within a
 * release manager environment, the system environment (SCE_ID) that a mapping's system
 * environment is promoted to (PROMOTE_SCE_ID).
 */
public class EnvironmentDao {

	private static final Logger logger = Logger.getLogger(EnvironmentDao.class);

	/**
	 * There is no trailing space, so callers append " WHERE ..." or " ORDER BY ..." with a leading
	 * space. The columns are exactly the five that read maps.
	 */
	private static final String SELECT = "SELECT ENVIRONMENTID, ENVIRONMENTNAME, ENVIRONMENTDESCRIPTION, ENVIRONMENT_COLOR, ENVIRONMENT_TYPE FROM RM_ENVIRONMENT";

	/**
	 * Package-private and without WHERE, so callers add their own conditions and order;
	 * readSystemEnvironment reads exactly these four columns.
	 */
	static final String SM_SELECT = "SELECT E.SCE_ID, E.SYSTEM_ID, E.SYSTEM_ENVIRONMENT_NAME, S.SYSTEM_NAME FROM ACTIVE_SYS_CON_ENVIRONMENTS E "
			+ "JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = E.SYSTEM_ID";

	/**
	 * Every environment by name, numbered from 1.
	 */
	public ArrayList<Environment> getEnvironments() {
		// Copied into an ArrayList because query returns a List. The serial numbers are 1-based
		// positions in name order, so they shift when an environment is added or renamed.
		ArrayList<Environment> environments = new ArrayList<Environment>(EnvironmentProcedures.query(SELECT + " ORDER BY ENVIRONMENTNAME", EnvironmentDao::read));
		for (int i = 0; i < environments.size(); i++)
			environments.get(i).setSerialNo(i + 1);
		return environments;
	}

	public List<Environment> getRmEnvironments() {
		return getEnvironments();
	}

	/**
	 * The system environments of System Manager, by system and environment name.
	 */
	public List<Environment> getSmEnvironments() {
		// Ordered by system then environment name, each row mapped by readSystemEnvironment.
		return EnvironmentProcedures.query(SM_SELECT + " ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME", EnvironmentDao::readSystemEnvironment);
	}

	/**
	 * The promotion map by its row id: environmentId is the release manager environment, sys* the
	 * system environment promoted from and promoteSys* the one promoted to.
	 */
	public Map<Integer, Environment> getPromoteEnvMap() {
		Map<Integer, Environment> promoteEnvMap = new LinkedHashMap<Integer, Environment>();
		// All joins are inner, so a promotion row is left out of the map when its release
		// environment or either system environment row is missing.
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT P.ID, P.ENVIRONMENTID, R.ENVIRONMENTNAME, F.SCE_ID, F.SYSTEM_ID, F.SYSTEM_ENVIRONMENT_NAME, FS.SYSTEM_NAME, "
				+ "T.SCE_ID AS PROMOTE_SCE_ID, T.SYSTEM_ENVIRONMENT_NAME AS PROMOTE_ENV_NAME, TS.SYSTEM_ID AS PROMOTE_SYSTEM_ID, TS.SYSTEM_NAME AS PROMOTE_SYSTEM_NAME "
				+ "FROM RM_ENVIRONMENT_PROMOTION P JOIN RM_ENVIRONMENT R ON R.ENVIRONMENTID = P.ENVIRONMENTID "
				+ "JOIN ACTIVE_SYS_CON_ENVIRONMENTS F ON F.SCE_ID = P.SCE_ID JOIN SYSTEM_DEFINITION_DETAILS FS ON FS.SYSTEM_ID = F.SYSTEM_ID "
				+ "JOIN ACTIVE_SYS_CON_ENVIRONMENTS T ON T.SCE_ID = P.PROMOTE_SCE_ID JOIN SYSTEM_DEFINITION_DETAILS TS ON TS.SYSTEM_ID = T.SYSTEM_ID ORDER BY P.ID")) {
			Environment environment = new Environment();
			// Numeric columns go through Number because the driver may hand back Integer, Long or
			// BigDecimal. A NULL in ID, ENVIRONMENTID, SCE_ID or SYSTEM_ID throws a
			// NullPointerException here.
			environment.setEnvironmentId(((Number) row.get("ENVIRONMENTID")).intValue());
			environment.setEnvironmentName((String) row.get("ENVIRONMENTNAME"));
			environment.setSysEnvId(((Number) row.get("SCE_ID")).intValue());
			environment.setSysId(((Number) row.get("SYSTEM_ID")).intValue());
			environment.setSysEnvName((String) row.get("SYSTEM_ENVIRONMENT_NAME"));
			environment.setSysName((String) row.get("SYSTEM_NAME"));
			// The promote system id is kept as text; a NULL would become the text "null".
			environment.setPromoteSysId(String.valueOf(row.get("PROMOTE_SYSTEM_ID")));
			environment.setPromoteSysEnvName((String) row.get("PROMOTE_ENV_NAME"));
			environment.setPromoteSysName((String) row.get("PROMOTE_SYSTEM_NAME"));
			environment.setValidSysEnvDetails(true);
			// The LinkedHashMap keeps the ORDER BY P.ID order of the rows.
			promoteEnvMap.put(((Number) row.get("ID")).intValue(), environment);
		}
		return promoteEnvMap;
	}

	/**
	 * The environment of that id, or null.
	 */
	public Environment getEnvironment(int environmentId) {
		return EnvironmentProcedures.first(SELECT + " WHERE ENVIRONMENTID = ?", EnvironmentDao::read, environmentId);
	}

	public RequestStatus createEnvironment(Environment environment, String userId) {
		// CREATED_DATE comes from the database clock; success means at least one row was inserted.
		return write("Environment created", "INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTDESCRIPTION, ENVIRONMENT_COLOR, ENVIRONMENT_TYPE, CREATED_BY, CREATED_DATE) "
				+ "VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", environment.getEnvironmentName(), environment.getDescription(), environment.getEnvironmentColor(),
				environment.getEnvironmentType(), userId);
	}

	public RequestStatus updateEnvironment(Environment environment, String userId) {
		// An id that matches no row gives a failed "Environment not found" status.
		return write("Environment updated", "UPDATE RM_ENVIRONMENT SET ENVIRONMENTNAME = ?, ENVIRONMENTDESCRIPTION = ?, ENVIRONMENT_COLOR = ?, ENVIRONMENT_TYPE = ?, "
				+ "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE ENVIRONMENTID = ?", environment.getEnvironmentName(), environment.getDescription(),
				environment.getEnvironmentColor(), environment.getEnvironmentType(), userId, environment.getEnvironmentId());
	}

	/**
	 * Removes the environment and its promotion map; refused while release objects migrate to or
	 * from it.
	 */
	public RequestStatus deleteEnvironment(Environment environment, String userId) {
		int id = environment.getEnvironmentId();
		// COUNT(*) always returns one row, so get(0) always has a value; the same id is bound for
		// both the source and the target column.
		if (EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_MIGRATION_OBJECT WHERE MIGRATION_FROM_ENV_ID = ? OR MIGRATION_TO_ENV_ID = ?", id, id).get(0) > 0)
			return new RequestStatus(false, "Release objects use this environment; it cannot be deleted");
		// Logged before the deletes run, whatever their outcome.
		logger.info("Environment " + id + " deleted by " + userId);
		// Promotion rows go first and the status of that delete is discarded, so the environment
		// delete runs whatever it reports. The two deletes run on separate connections, not in one
		// transaction.
		write("Promotion map deleted", "DELETE FROM RM_ENVIRONMENT_PROMOTION WHERE ENVIRONMENTID = ?", id);
		return write("Environment deleted", "DELETE FROM RM_ENVIRONMENT WHERE ENVIRONMENTID = ?", id);
	}

	private static RequestStatus write(String message, String sql, Object... params) {
		try {
			// update raises DaoException through SneakyThrows on a failed statement; the catch
			// turns that into a failed status carrying the exception message.
			int n = EnvironmentProcedures.update(sql, params);
			return new RequestStatus(n > 0, n > 0 ? message : "Environment not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the environment", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	static Environment read(ResultSet rs) throws SQLException {
		// Reads the five columns of SELECT by name; every RM_ENVIRONMENT query here uses it.
		Environment environment = new Environment();
		environment.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
		environment.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
		environment.setDescription(rs.getString("ENVIRONMENTDESCRIPTION"));
		environment.setEnvironmentColor(rs.getString("ENVIRONMENT_COLOR"));
		environment.setEnvironmentType(rs.getString("ENVIRONMENT_TYPE"));
		return environment;
	}

	static Environment readSystemEnvironment(ResultSet rs) throws SQLException {
		Environment environment = new Environment();
		environment.setSysEnvId(rs.getInt("SCE_ID"));
		environment.setSysId(rs.getInt("SYSTEM_ID"));
		environment.setSysEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
		environment.setSysName(rs.getString("SYSTEM_NAME"));
		// Marks the system environment as valid, as getPromoteEnvMap does for its rows.
		environment.setValidSysEnvDetails(true);
		return environment;
	}
}
