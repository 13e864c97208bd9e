package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after an ERwin 9 model upload.
 */
public class SyncErwin9UploadTask extends MappingMetadataSyncTask {

	public SyncErwin9UploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
