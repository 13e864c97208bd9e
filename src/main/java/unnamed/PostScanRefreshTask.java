package unnamed;

import com.ads.scheduler.jobs.MetadataScanJob;

/**
 * Syncs the mappings of one environment after a scheduled metadata scan.
 */
public class PostScanRefreshTask extends MappingMetadataSyncTask {

	public PostScanRefreshTask(MetadataScanJob job, String systemName, String environmentName) {
		super(job, systemName, environmentName);
	}
}
