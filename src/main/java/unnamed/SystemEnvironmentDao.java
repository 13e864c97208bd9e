package unnamed;

import com.brivonix.systemmanager.vo.SystemEnvironmentVO;

/**
 * Looks up a system environment by its name for the mapping XML exports.
 */
public class SystemEnvironmentDao {

	/**
	 * The first environment with this name, or null when there is none.
	 */
	public static SystemEnvironmentVO getSystemEnvironment(String environmentName) {
		return EnvironmentProcedures.getEnvironmentByName(environmentName);
	}
}
