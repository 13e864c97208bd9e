package unnamed;

import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

/**
 * The System Manager's global search over systems, environments, tables and columns by name.
 * searchOption "exact" matches the whole name, "startswith" its start, anything else any part;
 * case is ignored. Hidden environments (VISIBILITY 0) and what they hold are found only by the
 * user who created them.
 */
public class SystemSearchService {

	private final String userId;

	public SystemSearchService(UserDetails userDetails) {
		this.userId = userDetails != null ? userDetails.getUserId() : "";
	}

	static String pattern(String searchString, String searchOption) {
		String text = escapeLike(searchString == null ? "" : searchString.trim());
		if ("exact".equalsIgnoreCase(searchOption))
			return text;
		return "startswith".equalsIgnoreCase(searchOption) ? text + "%" : "%" + text + "%";
	}

	/** The text with the LIKE wildcards and the escape character '!' escaped, for a LIKE ... ESCAPE '!'. */
	static String escapeLike(String value) {
		return value.replace("!", "!!").replace("%", "!%").replace("_", "!_");
	}

	/** Environments the user may see, as a condition on an environment id column. */
	String visible(String sceIdColumn) {
		return sceIdColumn + " IN (SELECT SCE_ID FROM " + EnvironmentProcedures.ENV + " WHERE VISIBILITY <> 0 OR VISIBILITY IS NULL OR CREATED_BY = ?)";
	}

	/** SystemDetailsVO of each matching system, by name. */
	public List searchSystems(String searchString, String searchOption) {
		return EnvironmentProcedures.query("SELECT * FROM " + EnvironmentProcedures.SYS + " WHERE UPPER(SYSTEM_NAME) LIKE UPPER(?) ESCAPE '!' ORDER BY SYSTEM_NAME",
				EnvironmentProcedures::toSystemDetailsVo, pattern(searchString, searchOption));
	}

	/** SystemEnvironmentVO of each matching environment, by name. */
	public List searchEnvironments(String searchString, String searchOption) {
		return EnvironmentProcedures.environmentVos("WHERE UPPER(E.SYSTEM_ENVIRONMENT_NAME) LIKE UPPER(?) ESCAPE '!' AND " + visible("E.SCE_ID")
				+ " ORDER BY E.SYSTEM_ENVIRONMENT_NAME", pattern(searchString, searchOption), userId);
	}

	/** TablesVo of each matching valid table, by name. */
	public List searchTables(String searchString, String searchOption) {
		return EnvironmentProcedures.tables("WHERE UPPER(TABLE_NAME) LIKE UPPER(?) ESCAPE '!' AND VALID = 1 AND " + visible("SCE_ID") + " ORDER BY TABLE_NAME",
				pattern(searchString, searchOption), userId);
	}

	/** TableColumnVo of each matching valid column, by table and column name. */
	public List searchColumns(String searchString, String searchOption) {
		return EnvironmentProcedures.columns("WHERE UPPER(COLUMN_NAME) LIKE UPPER(?) ESCAPE '!' AND VALID = 1 AND " + visible("SCE_ID")
				+ " ORDER BY TABLE_NAME, COLUMN_NAME", pattern(searchString, searchOption), userId);
	}
}
