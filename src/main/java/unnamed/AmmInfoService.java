/*
 * Gathers facts about the running application, the machine, the virtual machine and the licence
 * into ordered maps. Each public getter builds the map it needs and passes it to
 * WebServiceSession.render together with the caller's format string. Every call reads its values
 * again from the management beans, the system properties and the Authorizer. getAllInfo nests the
 * four sections, and the virtual machine section nests the jvm and jre maps.
 */
package unnamed;

import com.ads.api.util.AMMUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What AMMUtil tells about the running application: its name and version, the machine, the
 * virtual machine (its JVM and JRE) and the licence as the licence check reports it, each as a map
 * rendered in the asked format (JSON, or XML when the format names xml). The licence is only read.
 */
public class AmmInfoService {

	public final AMMUtil util;

	public AmmInfoService(AMMUtil util) {
		this.util = util;
	}

	static Map<String, Object> applicationInfo() {
		// A LinkedHashMap keeps the keys in the order they are put, so the rendered output lists
		// the fields in that order.
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("applicationName", ApplicationConstants.APPLICATION_NAME);
		info.put("applicationVersion", ApplicationConstants.APPLICATION_VERSION_FULL);
		// The Authorizer values are read at call time, so the company name and the logged user
		// count reflect the current licence state.
		info.put("companyName", Authorizer.getCompanyName());
		info.put("loggedUserCount", Authorizer.getLoggedUserCount());
		return info;
	}

	static Map<String, Object> systemInfo() {
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("osName", os.getName());
		info.put("osVersion", os.getVersion());
		info.put("osArchitecture", os.getArch());
		info.put("availableProcessors", os.getAvailableProcessors());
		// The platform bean returns a negative value when the load average is unavailable, and
		// that value is passed through unchanged.
		info.put("systemLoadAverage", os.getSystemLoadAverage());
		// System.getProperty returns null for an unset property, and that null is stored as the
		// key's value.
		info.put("userName", System.getProperty("user.name"));
		info.put("userDirectory", System.getProperty("user.dir"));
		info.put("fileEncoding", System.getProperty("file.encoding"));
		return info;
	}

	static Map<String, Object> jvmInfo() {
		RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
		MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("vmName", runtime.getVmName());
		info.put("vmVendor", runtime.getVmVendor());
		info.put("vmVersion", runtime.getVmVersion());
		// The start time is in milliseconds since the epoch, and the uptime is in milliseconds
		// since that start.
		info.put("startTime", runtime.getStartTime());
		info.put("uptimeMillis", runtime.getUptime());
		info.put("inputArguments", runtime.getInputArguments());
		// Each getHeapMemoryUsage call takes its own snapshot, so used, committed and max come
		// from three separate readings.
		info.put("heapUsed", memory.getHeapMemoryUsage().getUsed());
		info.put("heapCommitted", memory.getHeapMemoryUsage().getCommitted());
		// MemoryUsage reports -1 here when the heap has no defined maximum.
		info.put("heapMax", memory.getHeapMemoryUsage().getMax());
		info.put("nonHeapUsed", memory.getNonHeapMemoryUsage().getUsed());
		info.put("threadCount", ManagementFactory.getThreadMXBean().getThreadCount());
		return info;
	}

	static Map<String, Object> jreInfo() {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		// Each property name is used as its own key, so the map holds, for example, "java.version"
		// mapped to that property's value, or null when it is unset.
		for (String key : new String[] { "java.version", "java.vendor", "java.home", "java.runtime.name", "java.runtime.version", "java.specification.version",
				"java.class.version" })
			info.put(key, System.getProperty(key));
		return info;
	}

	static Map<String, Object> licenseInfo() {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("authorizationLoaded", Authorizer.isAuthorizationLoaded());
		info.put("licenseExpired", Authorizer.isLicenseExpired());
		info.put("companyName", Authorizer.getCompanyName());
		info.put("licenseCreationDate", Authorizer.getLicenseCreationDate());
		info.put("evaluationDays", Authorizer.getEvaluationDays());
		// The null check comes before getTime(), so a licence without an evaluation end date
		// stores null instead of failing.
		info.put("evaluationEndDate", Authorizer.getEvaluationEndDate() == null ? null : Authorizer.getEvaluationEndDate().getTime());
		info.put("allowedUserCount", Authorizer.getAllowedUserCount());
		info.put("allowedUserLoginCount", Authorizer.getAllowedUserLoginCount());
		info.put("allowedProjectCount", Authorizer.getAllowedProjectCount());
		info.put("loggedUserCount", Authorizer.getLoggedUserCount());
		return info;
	}

	static Map<String, Object> virtualMachineInfo() {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("jvm", jvmInfo());
		info.put("jre", jreInfo());
		return info;
	}

	/**
	 * Builds the four sections under fixed keys in a fixed order and renders them together in one
	 * call.
	 */
	public String getAllInfo(String format) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("application", applicationInfo());
		info.put("system", systemInfo());
		info.put("virtualMachine", virtualMachineInfo());
		info.put("license", licenseInfo());
		return WebServiceSession.render(info, format);
	}

	public String getApplicationInfo(String format) {
		return WebServiceSession.render(applicationInfo(), format);
	}

	public String getSystemInfo(String format) {
		return WebServiceSession.render(systemInfo(), format);
	}

	public String getVirtualMachineInfo(String format) {
		return WebServiceSession.render(virtualMachineInfo(), format);
	}

	public String getVirtualMachineJVMInfo(String format) {
		return WebServiceSession.render(jvmInfo(), format);
	}

	public String getVirtualMachineJREInfo(String format) {
		return WebServiceSession.render(jreInfo(), format);
	}

	public String getLicenseInfo(String format) {
		return WebServiceSession.render(licenseInfo(), format);
	}
}
