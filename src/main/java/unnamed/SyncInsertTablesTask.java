package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after the tables selected from a database.
 */
public class SyncInsertTablesTask extends MappingMetadataSyncTask {

	public SyncInsertTablesTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
