package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after an MS Access file upload.
 */
public class SyncMdbTablesTask extends MappingMetadataSyncTask {

	public SyncMdbTablesTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
