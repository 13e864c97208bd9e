package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after a delimited file upload.
 */
public class SyncDsvUploadTask extends MappingMetadataSyncTask {

	public SyncDsvUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
