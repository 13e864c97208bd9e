package unnamed;

import com.ads.mm.db.dao.DBEnvironment;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.RequestStatus;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Runs after the tables and columns of a saved environment are written: saves the rest of the
 * environment's properties (extended properties, indexes, valid values) onto the stored objects.
 */
public class EnvironmentSaveTask implements Runnable {

	private static final Logger logger = Logger.getLogger(EnvironmentSaveTask.class);

	private final DBEnvironment environment;

	public EnvironmentSaveTask(DBEnvironment environment) {
		this.environment = environment;
	}

	public void run() {
		try {
			RequestStatus status = new SystemEnvironmentHelper().saveProperties(environment.getSystem().getSystemId(), environment,
					environment.getRefreshedBy(), "", false, false, false, false, true, true, true, true);
			if (!status.isRequestSuccess())
				logger.log(Priority.ERROR, "Saving the properties of environment " + environment.getEnvironmentName() + " failed: " + status.getStatusMessage());
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Saving the properties of environment " + environment.getEnvironmentName() + " failed", e);
		}
	}
}
