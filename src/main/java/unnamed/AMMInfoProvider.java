/*
 * Every method follows one pattern: it passes the caller's user name, password and output format
 * to WebServiceSession.call, with a callback that wraps the token it is given in a new AMMUtil and
 * asks for one kind of information.
 */
package unnamed;

import com.ads.api.util.AMMUtil;

/**
 * The AMM web service's information for a caller given by user name and password (see
 * WebServiceSession); a refusal when they are wrong.
 */
public class AMMInfoProvider {

	public String fetchAllInfo(String userName, String password, String outputFormat) {
		// The format reaches both call and the AMMUtil getter, and call's result is returned as
		// is; every getter here gets null for its two leading arguments.
		return WebServiceSession.call(userName, password, outputFormat, token -> new AMMUtil(token).getAllInfo(null, null, outputFormat));
	}

	public String fetchApplicationInfo(String userName, String password, String outputFormat) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new AMMUtil(token).getApplicationInfo(null, null, outputFormat));
	}

	public String fetchSystemInfo(String userName, String password, String outputFormat) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new AMMUtil(token).getSystemInfo(null, null, outputFormat));
	}

	public String fetchVirtualMachineInfo(String userName, String password, String outputFormat) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new AMMUtil(token).getVirtualMachineInfo(null, null, outputFormat));
	}

	public String fetchVirtualMachineJvmInfo(String userName, String password, String outputFormat) {
		// A fresh AMMUtil is built inside each callback, so this class keeps no utility or state
		// between calls.
		return WebServiceSession.call(userName, password, outputFormat, token -> new AMMUtil(token).getVirtualMachineJVMInfo(null, null, outputFormat));
	}

	public String fetchVirtualMachineJreInfo(String userName, String password, String outputFormat) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new AMMUtil(token).getVirtualMachineJREInfo(null, null, outputFormat));
	}

	public String fetchLicenseInfo(String userName, String password, String outputFormat) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new AMMUtil(token).getLicenseInfo(null, null, outputFormat));
	}
}
