/*
 * Reads and writes rows of RM_MIGRATION_OBJECT_TYPE through the static helpers of
 * EnvironmentProcedures. The two getters share the SELECT column list and map each row with read.
 * The three writers funnel through write, which turns an affected-row count or an exception into a
 * RequestStatus. Deletion first counts RM_MIGRATION_OBJECT rows that still carry the type and
 * stops when that count is not zero.
 */
package unnamed;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.MigrationObjectType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The release object types of the release manager (table RM_MIGRATION_OBJECT_TYPE).
 */
public class MigrationObjectTypeDao {

	private static final Logger logger = Logger.getLogger(MigrationObjectTypeDao.class);

	/**
	 * Has no WHERE or ORDER BY, so callers append their own clause; read expects exactly these
	 * three column names.
	 */
	private static final String SELECT = "SELECT MIGRATIONOBJECTTYPEID, MIGRATIONOBJECTTYPENAME, MIGRATIONOBJECTTYPEDESCRIPTION FROM RM_MIGRATION_OBJECT_TYPE";

	/**
	 * Every type by name, numbered from 1.
	 */
	public List<MigrationObjectType> getMigrationObjectTypes() {
		List<MigrationObjectType> types = EnvironmentProcedures.query(SELECT + " ORDER BY MIGRATIONOBJECTTYPENAME", MigrationObjectTypeDao::read);
		// Serial numbers follow the name order of the query, so types named A, B and C get 1, 2
		// and 3; they are positions in this list, and read never sets them.
		for (int i = 0; i < types.size(); i++)
			types.get(i).setSerialNo(i + 1);
		return types;
	}

	/**
	 * The type of that id, or null.
	 */
	public MigrationObjectType getMigrationObjectType(int migrationObjectTypeId) {
		return EnvironmentProcedures.first(SELECT + " WHERE MIGRATIONOBJECTTYPEID = ?", MigrationObjectTypeDao::read, migrationObjectTypeId);
	}

	public RequestStatus createMigrationObjectType(MigrationObjectType type, String userId) {
		// The id column is not listed, so its value is left to the table; the creation time comes
		// from the database clock rather than the caller.
		return write("Release object type created", "INSERT INTO RM_MIGRATION_OBJECT_TYPE (MIGRATIONOBJECTTYPENAME, MIGRATIONOBJECTTYPEDESCRIPTION, CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, CURRENT_TIMESTAMP)",
				type.getMigrationObjectTypeName(), type.getDescription(), userId);
	}

	public RequestStatus updateMigrationObjectType(MigrationObjectType type, String userId) {
		return write("Release object type updated", "UPDATE RM_MIGRATION_OBJECT_TYPE SET MIGRATIONOBJECTTYPENAME = ?, MIGRATIONOBJECTTYPEDESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = CURRENT_TIMESTAMP WHERE MIGRATIONOBJECTTYPEID = ?",
				type.getMigrationObjectTypeName(), type.getDescription(), userId, type.getMigrationObjectTypeId());
	}

	/**
	 * Refused while release objects still have the type.
	 */
	public RequestStatus deleteMigrationObjectType(MigrationObjectType type, String userId) {
		// The count comes back as the first element of an Integer list and is compared with
		// equals, so any count other than 0, such as 2, returns the refusal without touching the
		// table.
		if (!EnvironmentProcedures.ints("SELECT COUNT(*) FROM RM_MIGRATION_OBJECT WHERE MIGRATIONOBJECTTYPEID = ?", type.getMigrationObjectTypeId()).get(0).equals(0))
			return new RequestStatus(false, "Release objects of this type exist; the type cannot be deleted");
		// Logged before the delete runs, so this line appears even when write then reports not
		// found or an error.
		logger.info("Release object type " + type.getMigrationObjectTypeId() + " deleted by " + userId);
		return write("Release object type deleted", "DELETE FROM RM_MIGRATION_OBJECT_TYPE WHERE MIGRATIONOBJECTTYPEID = ?", type.getMigrationObjectTypeId());
	}

	private static RequestStatus write(String message, String sql, Object... params) {
		try {
			int n = EnvironmentProcedures.update(sql, params);
			// A count of 0, as for an id with no row, gives a failed status with the not-found
			// message instead of the caller's message.
			return new RequestStatus(n > 0, n > 0 ? message : "Release object type not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the release object type", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	private static MigrationObjectType read(ResultSet rs) throws SQLException {
		MigrationObjectType type = new MigrationObjectType();
		type.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
		type.setMigrationObjectTypeName(rs.getString("MIGRATIONOBJECTTYPENAME"));
		type.setDescription(rs.getString("MIGRATIONOBJECTTYPEDESCRIPTION"));
		return type;
	}
}
