package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import com.brivonix.util.ADSConnectionPool;

/**
 * Saves the promotion map edited on the environments grid (RM_ENVIRONMENT_PROMOTION).
 */
public class EnvironmentGridService {

	private static final Logger logger = Logger.getLogger(EnvironmentGridService.class);

	/**
	 * gridValues holds the whole grid, one "environmentId:sceId:promoteSceId" cell a comma;
	 * the stored map is replaced by it in one transaction. Cells without a promote environment are
	 * left out. False (the stored map kept, the failure logged) when a statement fails.
	 */
	public boolean saveGrid(String gridValues) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			EnvironmentProcedures.update(con, false, "DELETE FROM RM_ENVIRONMENT_PROMOTION");
			for (String cell : EnvironmentProcedures.split(gridValues)) {
				String[] ids = cell.split(":");
				if (ids.length < 3 || EnvironmentProcedures.toInt(ids[2]) <= 0)
					continue;
				EnvironmentProcedures.update(con, false, "INSERT INTO RM_ENVIRONMENT_PROMOTION (ENVIRONMENTID, SCE_ID, PROMOTE_SCE_ID) VALUES (?, ?, ?)",
						EnvironmentProcedures.toInt(ids[0]), EnvironmentProcedures.toInt(ids[1]), EnvironmentProcedures.toInt(ids[2]));
			}
			con.commit();
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the environments grid", e);
			try {
				if (con != null)
					con.rollback();
			} catch (SQLException rollbackFailure) {
				logger.log(Priority.ERROR, "Exception Occured in the rollback", rollbackFailure);
			}
			return false;
		} finally {
			ADSConnectionPool.release(con);
		}
	}
}
