package unnamed;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Saves the promotion map edited on the environments grid (RM_ENVIRONMENT_PROMOTION).
 */
public class EnvironmentGridService {

	private static final Logger logger = Logger.getLogger(EnvironmentGridService.class);

	/**
	 * gridValues holds the whole grid, one "environmentId:sceId:promoteSceId" cell a comma;
	 * the stored map is replaced by it. Cells without a promote environment are left out.
	 */
	public void saveGrid(String gridValues) {
		try {
			EnvironmentProcedures.update("DELETE FROM RM_ENVIRONMENT_PROMOTION");
			for (String cell : EnvironmentProcedures.split(gridValues)) {
				String[] ids = cell.split(":");
				if (ids.length < 3 || EnvironmentProcedures.toInt(ids[2]) <= 0)
					continue;
				EnvironmentProcedures.update("INSERT INTO RM_ENVIRONMENT_PROMOTION (ENVIRONMENTID, SCE_ID, PROMOTE_SCE_ID) VALUES (?, ?, ?)",
						EnvironmentProcedures.toInt(ids[0]), EnvironmentProcedures.toInt(ids[1]), EnvironmentProcedures.toInt(ids[2]));
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the environments grid", e);
		}
	}
}
