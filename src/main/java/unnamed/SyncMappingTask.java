package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after a metadata scan of a database.
 */
public class SyncMappingTask extends MappingMetadataSyncTask {

	public SyncMappingTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
