package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after an Excel upload of selected tables.
 */
public class SyncTablesUploadTask extends MappingMetadataSyncTask {

	public SyncTablesUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
