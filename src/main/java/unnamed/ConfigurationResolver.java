package unnamed;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves the configuration that decides which tables a module shows, and systems by name or
 * id (SYSTEM_DEFINITION_DETAILS).
 */
public class ConfigurationResolver {

	private static final String ALL_TABLES = "ALLTABLES";

	// the user the suggestions are made for
	private UserDetails userDetails;

	public ConfigurationResolver() {
	}

	public ConfigurationResolver(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The configuration among the values given (callers pass it, a user id, with system and
	 * environment ids or names, in their own order) when tables were chosen for it, else
	 * "ALLTABLES".
	 */
	public String getConfigurationValue(String first, String second, String third) {
		for (String value : new String[] { first, second, third }) {
			if (ConfigurationLoader.isConfigured(value)) {
				return value;
			}
		}
		return ALL_TABLES;
	}

	public String getEnvironmentConfigurationType(String systemId, String environmentName, String configuration) {
		return getConfigurationValue(systemId, environmentName, configuration);
	}

	public String getTableSearchKey(String environmentId, String configuration) {
		return getConfigurationValue(environmentId, configuration, null);
	}

	public String resolveValue(String systemId, String environmentId, String configuration) {
		return getConfigurationValue(systemId, environmentId, configuration);
	}

	/**
	 * True when the column (SYSTEM_TABLE_COLUMNS_METADATA) exists.
	 */
	public static boolean isValidColumnId(int columnId) {
		return !EnvironmentProcedures.ints("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", columnId).isEmpty();
	}

	/**
	 * The id of the system of that name, or null.
	 */
	public String resolveDatabase(String systemName) {
		return EnvironmentProcedures.string("SELECT CAST(SYSTEM_ID AS VARCHAR(20)) FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", systemName);
	}

	public String getSystemIdByName(String systemName) {
		return resolveDatabase(systemName);
	}

	/**
	 * The name of the system of that id, or null.
	 */
	public String resolveSystemName(String systemId) {
		return EnvironmentProcedures.string("SELECT SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", Integer.parseInt(systemId));
	}

	/**
	 * Systems whose name begins with the "SystemName" searched, as maps of NAME and ID.
	 */
	public List<Map<String, String>> systemSuggestions(HashMap<String, Object> searchMap) {
		return EnvironmentProcedures.suggestions("SELECT SYSTEM_NAME, SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME LIKE ? ORDER BY SYSTEM_NAME",
				searchMap.get("SystemName"));
	}

	/**
	 * Every system as its id and name ("systemId", "systemName"), by name.
	 */
	public List<Map<String, String>> resolveSystems() {
		return EnvironmentProcedures.query("SELECT SYSTEM_ID, SYSTEM_NAME FROM " + EnvironmentProcedures.SYS + " ORDER BY SYSTEM_NAME", rs -> {
			Map<String, String> system = new java.util.LinkedHashMap<String, String>();
			system.put("systemId", String.valueOf(rs.getInt("SYSTEM_ID")));
			system.put("systemName", rs.getString("SYSTEM_NAME"));
			return system;
		});
	}

	/**
	 * The system of that id with its details, environments and documents.
	 */
	public com.brivonix.systemmanager.vo.SystemVO resolveSystem(String systemId) {
		return new SystemEnvironmentService(userDetails).getSystem(systemId);
	}
}
