package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after a previewed Excel upload of selected tables.
 */
public class SyncPreviewListTask extends MappingMetadataSyncTask {

	public SyncPreviewListTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
