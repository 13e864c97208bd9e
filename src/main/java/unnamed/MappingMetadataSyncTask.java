package unnamed;

import com.brivonix.systemmanager.dataloading.MetaDataLoader;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Brings the mapping specifications that use one system environment, as source or as target, in
 * line with its freshly loaded metadata. Runs on its own thread after a metadata load; the
 * outcome is only logged, under the class that started the load.
 */
public class MappingMetadataSyncTask implements Runnable {

	private final Logger logger;
	private final String systemName;
	private final String environmentName;

	public MappingMetadataSyncTask(Object startedBy, String systemName, String environmentName) {
		this.logger = Logger.getLogger(startedBy != null ? startedBy.getClass() : MappingMetadataSyncTask.class);
		this.systemName = systemName;
		this.environmentName = environmentName;
	}

	@Override
	public void run() {
		if (systemName == null || environmentName == null)
			return;
		try {
			boolean sources = MetaDataLoader.autoUpdateSourceMetadata(systemName, environmentName);
			boolean targets = MetaDataLoader.autoUpdateTargetMetadata(systemName, environmentName);
			logger.log(Priority.INFO, "Mapping metadata synced for " + systemName + "/" + environmentName + ": sources " + sources + ", targets " + targets);
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Mapping metadata sync failed for " + systemName + "/" + environmentName, e);
		}
	}
}
