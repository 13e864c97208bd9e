package unnamed;

import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * How the SOAP services act for a caller given by user name and password: the caller signs in as
 * at the login page (LoginDao.validateUser, its roles mapped as LoginServlet maps them), a token
 * standing for the caller's user details is registered for the length of the call (an API util acts through it, so every
 * permission check of the utils applies), and the result goes back as the output format asks
 * (JSON, or XML when the format names xml).
 */
public class WebServiceSession {

	private static final Logger logger = Logger.getLogger(WebServiceSession.class);

	/**
	 * The work of one call, given the token of the signed-in caller.
	 */
	public interface Work {
		Object run(String token) throws Exception;
	}

	/**
	 * Runs the work with the token of the signed-in caller and gives its result as text: a String
	 * result is taken as already rendered, anything else is rendered in the output format. A
	 * wrong user name or password, or a failure of the work, comes back as a failed RequestStatus.
	 */
	public static String call(String userName, String password, String outputFormat, Work work) {
		java.util.List<?> roles = userName == null || password == null ? null : LoginDao.validateUser(userName, password);
		if (roles == null || roles.isEmpty())
			return render(new RequestStatus(false, "Login Failed Unauthorized User Access"), outputFormat);
		String token = ActionSessionManager.createToken();
		try {
			UserDetails details = new UserDao().getUserDetailsByUserId(userName);
			java.util.List<String> roleNames = new java.util.ArrayList<String>();
			for (Object role : roles)
				roleNames.add(String.valueOf(role));
			details.setRoles(roleNames);
			ActionSessionManager.registerDetails(token, new DefaultUserDetailsMapper().enrich(details));
			Object result = work.run(token);
			return result instanceof String ? (String) result : render(result, outputFormat);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Web service call failed for user " + userName, e);
			return render(new RequestStatus(false, e.getMessage() == null ? e.toString() : e.getMessage()), outputFormat);
		} finally {
			ActionSessionManager.removeToken(token);
		}
	}

	/**
	 * The value as JSON text, or as XML when the format names xml.
	 */
	public static String render(Object value, String outputFormat) {
		return SystemManagerHelper.out(value, outputFormat);
	}

	/**
	 * The bean of the type that the JSON text describes (unknown properties are skipped).
	 */
	public static <T> T read(String json, Class<T> type) {
		return SystemManagerHelper.in(json, type);
	}

	/**
	 * The beans of a JSON array.
	 */
	public static <T> java.util.List<T> readList(String json, Class<T> type) {
		return new java.util.ArrayList<T>(SystemManagerHelper.inList(json, type));
	}

	/**
	 * The ids of a JSON array or of a comma separated list ("[1,2]", "1,2").
	 */
	public static java.util.List<Integer> ids(String ids) {
		return SystemManagerHelper.ids(ids);
	}

	/**
	 * The names of a JSON array or of a comma separated list.
	 */
	public static java.util.List<String> names(String names) {
		java.util.List<String> list = new java.util.ArrayList<String>();
		for (String s : EnvironmentProcedures.split(names == null ? null : names.replace("\"", "")))
			list.add(s);
		return list;
	}

	/**
	 * A JSON object of names to values (values given as text).
	 */
	public static java.util.Map<String, String> map(String json) throws java.io.IOException {
		java.util.Map<String, Object> raw = SystemManagerHelper.mapper.readValue(json, new org.codehaus.jackson.type.TypeReference<java.util.LinkedHashMap<String, Object>>() {
		});
		java.util.Map<String, String> map = new java.util.LinkedHashMap<String, String>();
		for (java.util.Map.Entry<String, Object> e : raw.entrySet())
			map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
		return map;
	}

	/**
	 * A JSON object of names to lists ({"10": [1, 2]}), the list items given as text.
	 */
	public static java.util.Map<String, java.util.List<String>> mapOfLists(String json) throws java.io.IOException {
		java.util.Map<String, java.util.List<Object>> raw = SystemManagerHelper.mapper.readValue(json,
				new org.codehaus.jackson.type.TypeReference<java.util.LinkedHashMap<String, java.util.List<Object>>>() {
				});
		java.util.Map<String, java.util.List<String>> map = new java.util.LinkedHashMap<String, java.util.List<String>>();
		for (java.util.Map.Entry<String, java.util.List<Object>> e : raw.entrySet()) {
			java.util.List<String> values = new java.util.ArrayList<String>();
			for (Object o : e.getValue())
				values.add(String.valueOf(o));
			map.put(e.getKey(), values);
		}
		return map;
	}

	/**
	 * The node type named (MM_MAPPING), or of the AMM object type id given (10).
	 */
	public static com.ads.api.beans.common.Node.NodeType nodeType(String nameOrTypeId) {
		String name = nameOrTypeId != null && nameOrTypeId.trim().matches("\\d+")
				? com.ads.api.beans.common.MastersBag.getName(com.ads.api.beans.common.MastersBag.MasterTypes.AMM_OBJECT_TYPES, nameOrTypeId.trim())
				: nameOrTypeId;
		return com.ads.api.beans.common.Node.NodeType.getNodeType(name == null ? null : name.trim());
	}
}
