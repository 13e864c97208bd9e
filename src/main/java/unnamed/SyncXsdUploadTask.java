package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after an XSD upload.
 */
public class SyncXsdUploadTask extends MappingMetadataSyncTask {

	public SyncXsdUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
