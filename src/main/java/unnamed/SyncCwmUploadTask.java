package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after a CWM XMI upload.
 */
public class SyncCwmUploadTask extends MappingMetadataSyncTask {

	public SyncCwmUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
