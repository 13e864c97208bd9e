package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after a UML XMI upload.
 */
public class SyncUmlXmiUploadTask extends MappingMetadataSyncTask {

	public SyncUmlXmiUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
