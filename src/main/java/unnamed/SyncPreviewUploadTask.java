package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after a previewed Excel upload.
 */
public class SyncPreviewUploadTask extends MappingMetadataSyncTask {

	public SyncPreviewUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
