package unnamed;

import com.ads.api.util.ResourceManagerUtil;

/**
 * The Resource Manager web service's role lookups for a caller given by user name and password
 * (see WebServiceSession): one method for each
 * operation of ResourceManagerService.
 */
public class ResourceManagerApi {

	/**
	 * The role of that name with no fill options.
	 */
	public String getRole(String userName, String password, String outputFormat, String roleName) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new ResourceManagerUtil(token).getRoleAs(roleName, outputFormat));
	}

	/**
	 * The role of that name, filled as asked.
	 */
	public String getRoleWithOptions(String userName, String password, String outputFormat, String roleName, int fillOptions) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new ResourceManagerUtil(token).getRoleAs(roleName, fillOptions, outputFormat));
	}

	/**
	 * All roles, filled as asked.
	 */
	public String getRolesWithOptions(String userName, String password, String outputFormat, int fillOptions) {
		return WebServiceSession.call(userName, password, outputFormat, token -> new ResourceManagerUtil(token).getRolesAs(fillOptions, outputFormat));
	}
}
