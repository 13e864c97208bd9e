package unnamed;

import com.brivonix.systemmanager.servlets.LoadSystemServlet;

/**
 * Syncs the mappings of one environment after an Excel metadata import.
 */
public class SyncExcelMetadataTask extends MappingMetadataSyncTask {

	public SyncExcelMetadataTask(LoadSystemServlet action, String systemName, String environmentName) {
		super(action, systemName, environmentName);
	}
}
