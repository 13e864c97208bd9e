package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The named queries of the repository: every *.properties file under
 * &lt;application path&gt;/WEB-INF/database/queries/, loaded once at start-up, looked up by key.
 */
public class SqlQueryLoader {

	private static final Logger logger = Logger.getLogger(SqlQueryLoader.class);

	private static final Properties queries = new Properties();

	/**
	 * Given the application path, loads every query file under it and returns null; given a query
	 * key, returns its query as getQuery does.
	 */
	public static String load(String appPathOrKey) {
		File folder = new File(appPathOrKey == null ? "" : appPathOrKey, "WEB-INF" + File.separator + "database" + File.separator + "queries");
		if (!queries.containsKey(appPathOrKey) && folder.isDirectory()) {
			loadFolder(folder);
			return null;
		}
		return getQuery(appPathOrKey);
	}

	public static String loadQuery(String key) {
		return getQuery(key);
	}

	public static String getQuery(String key) {
		String query = queries.getProperty(key);
		if (query == null) {
			throw new IllegalArgumentException("No query is defined for the key " + key);
		}
		return query;
	}

	private static synchronized void loadFolder(File folder) {
		File[] files = folder.listFiles((dir, name) -> name.endsWith(".properties"));
		if (files == null) {
			return;
		}
		for (File file : files) {
			try (InputStream in = new FileInputStream(file)) {
				queries.load(in);
			} catch (IOException e) {
				logger.log(Priority.ERROR, "Could not load the query file " + file, e);
			}
		}
		logger.log(Priority.INFO, queries.size() + " queries loaded from " + folder);
	}
}
