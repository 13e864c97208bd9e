package unnamed;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Fills, once the repository connection pool is set up, the in-memory caches that the
 * application reads without loading them itself: the cached security roles that the LDAP role
 * mapping reads (RoleCacheRefresher.getCachedRoles), refreshed later only when a role is added.
 */
public class CacheInitializer {

	private static final Logger logger = Logger.getLogger(CacheInitializer.class);

	public static void initialize() {
		try {
			RoleCacheRefresher.refresh();
		} catch (Exception e) {
			// A failure leaves the cache empty; start-up goes on.
			logger.log(Priority.ERROR, "Exception Occured while initializing the role cache", e);
		}
	}
}
