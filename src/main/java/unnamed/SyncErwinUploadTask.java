package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after an ERwin model upload.
 */
public class SyncErwinUploadTask extends MappingMetadataSyncTask {

	public SyncErwinUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
