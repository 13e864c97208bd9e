package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The services that the application runs as bundled Code Automation Templates: each service
 * name (e.g. AMM_GENERATE_DDL) is registered at start-up with its bundled .cat template; once
 * CatCloner has put the template in the CAT tables, the name resolves to that template's id,
 * which ScriptExecutor runs.
 */
public class ServiceNameRegistry {

	private static final Logger logger = Logger.getLogger(ServiceNameRegistry.class);

	private static final Map<String, String> templates = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	private static final Map<String, String> templateIds = new ConcurrentHashMap<String, String>();

	/**
	 * Keeps the template text of the service; a missing resource (null stream) is logged and the
	 * service stays unavailable.
	 */
	public static void register(String serviceName, InputStream template) {
		if (template == null) {
			logger.log(Priority.WARN, "No bundled template for service " + serviceName);
			return;
		}
		try (InputStream in = template) {
			templates.put(serviceName, IOUtils.toString(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the template of service " + serviceName, e);
		}
	}

	/**
	 * The id of the template that runs the service, or null while it is not in the CAT tables.
	 */
	public static String getServiceName(String serviceName) {
		return templateIds.get(serviceName);
	}

	public static String resolveName(String serviceName) {
		return getServiceName(serviceName);
	}

	/**
	 * Service name to template text, as registered.
	 */
	static Map<String, String> templates() {
		synchronized (templates) {
			return new LinkedHashMap<String, String>(templates);
		}
	}

	static void bind(String serviceName, int templateId) {
		templateIds.put(serviceName, String.valueOf(templateId));
	}
}
