package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after a JSON upload.
 */
public class SyncJsonUploadTask extends MappingMetadataSyncTask {

	public SyncJsonUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
