package unnamed;

import com.brivonix.util.ApplicationUtil;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The last step of start-up, run once every service is set up: loads the administrator email
 * settings that the settings page reloads after each change (ApplicationUtil.initAdminEmailSettings).
 */
public class StartupTasks {

	private static final Logger logger = Logger.getLogger(StartupTasks.class);

	public static void run() {
		try {
			ApplicationUtil.initAdminEmailSettings();
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while loading the admin email settings", e);
		}
		logger.info("Application start-up tasks completed");
	}
}
