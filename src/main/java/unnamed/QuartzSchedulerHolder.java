package unnamed;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Holds the one Quartz scheduler of the application. Jobs are kept in the repository database
 * (JDBC job store, tables QRTZ_*), reached with the same driver, URL and user as the
 * application; the scheduler is always built, so jobs can be added and looked up, and it is
 * started only when RUN_SCHEDULES allows it (missing or empty means true).
 */
public class QuartzSchedulerHolder {

	private static final Logger logger = Logger.getLogger(QuartzSchedulerHolder.class);

	public static Scheduler scheduler;

	public static void configure(Properties p) {
		Properties quartz = new Properties();
		quartz.setProperty("org.quartz.scheduler.instanceName", "AMMScheduler");
		quartz.setProperty("org.quartz.scheduler.instanceId", "AUTO");
		quartz.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
		quartz.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		quartz.setProperty("org.quartz.threadPool.threadCount", "5");
		String url = p.getProperty("URL");
		if (url == null || url.trim().isEmpty()) {
			// No repository database: jobs live in memory only.
			quartz.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		} else {
			String dbType = p.getProperty("DbType", "SQLSERVER");
			String delegate = "org.quartz.impl.jdbcjobstore.StdJDBCDelegate";
			if (dbType.toUpperCase().startsWith("ORACLE"))
				delegate = "org.quartz.impl.jdbcjobstore.oracle.OracleDelegate";
			else if (dbType.equalsIgnoreCase("SQLSERVER"))
				delegate = "org.quartz.impl.jdbcjobstore.MSSQLDelegate";
			quartz.setProperty("org.quartz.jobStore.class", "org.quartz.impl.jdbcjobstore.JobStoreTX");
			quartz.setProperty("org.quartz.jobStore.driverDelegateClass", delegate);
			quartz.setProperty("org.quartz.jobStore.tablePrefix", "QRTZ_");
			quartz.setProperty("org.quartz.jobStore.useProperties", "false");
			quartz.setProperty("org.quartz.jobStore.dataSource", "ammDS");
			quartz.setProperty("org.quartz.dataSource.ammDS.driver", p.getProperty("DriverName", "com.microsoft.sqlserver.jdbc.SQLServerDriver"));
			quartz.setProperty("org.quartz.dataSource.ammDS.URL", url);
			quartz.setProperty("org.quartz.dataSource.ammDS.user", p.getProperty("UserName", ""));
			quartz.setProperty("org.quartz.dataSource.ammDS.password", p.getProperty("Password", ""));
			quartz.setProperty("org.quartz.dataSource.ammDS.maxConnections", "5");
		}
		String runSchedules = p.getProperty("RUN_SCHEDULES");
		boolean run = runSchedules == null || runSchedules.trim().isEmpty() || runSchedules.equalsIgnoreCase("true");
		try {
			if (scheduler != null)
				scheduler.shutdown();
			scheduler = new StdSchedulerFactory(quartz).getScheduler();
			if (run)
				scheduler.start();
		} catch (SchedulerException e) {
			logger.log(Priority.ERROR, "Exception Occured while configuring the scheduler", e);
		}
	}
}
