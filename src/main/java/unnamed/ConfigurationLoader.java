package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Loads at start-up, and again whenever it changes, the metadata configuration: the
 * configurations (a user's metadata view, keyed by the user id) for which tables were chosen
 * (ADS_METADATA_CONFIGURATION rows of SM_TABLE objects). Without chosen tables all tables show.
 */
public class ConfigurationLoader {

	private static final Logger logger = Logger.getLogger(ConfigurationLoader.class);

	private static volatile Set<String> configured = new HashSet<String>();

	public static void load() {
		try {
			configured = new HashSet<String>(EnvironmentProcedures.strings(
					"SELECT DISTINCT CONFIGURATION FROM ADS_METADATA_CONFIGURATION WHERE OBJECT_TYPE_ID = 3 AND CONFIGURATION IS NOT NULL"));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while loading the metadata configuration", e);
		}
	}

	/**
	 * True when tables were chosen for the configuration.
	 */
	public static boolean isConfigured(String configuration) {
		return configuration != null && configured.contains(configuration);
	}
}
