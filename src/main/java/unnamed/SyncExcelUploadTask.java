package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after an Excel metadata upload.
 */
public class SyncExcelUploadTask extends MappingMetadataSyncTask {

	public SyncExcelUploadTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
