package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Maps a request path, as AppSecurityFilter builds it (servlet path, then _action and _option), to
 * the permission it needs, from /urlpermissions.properties on the class path: the entry for the
 * whole path wins, then the entry for the servlet path alone. A path with no entry needs no
 * permission ("").
 */
public class UrlNormalizer {

	private static final Logger logger = Logger.getLogger(UrlNormalizer.class);

	private static final Properties permissions = new Properties();

	static {
		try (InputStream in = UrlNormalizer.class.getResourceAsStream("/urlpermissions.properties")) {
			if (in != null) {
				permissions.load(in);
			}
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Could not load urlpermissions.properties", e);
		}
	}

	public static String getModuleName(String path) {
		if (path == null) {
			return "";
		}
		String permission = permissions.getProperty(path);
		if (permission == null) {
			int suffix = path.indexOf('_');
			String servletPath = suffix < 0 ? path : path.substring(0, suffix);
			permission = permissions.getProperty(servletPath, "");
		}
		return permission;
	}
}
