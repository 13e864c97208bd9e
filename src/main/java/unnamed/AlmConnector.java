package unnamed;

import com.ads.tm.alm.HPALMConfig;
import com.ads.tm.alm.helper.Entities;
import com.ads.tm.alm.helper.Entity;
import com.ads.tm.alm.helper.Field;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Connection to the HP ALM REST server of the ALM configuration (HPALMConfig, app preference
 * ALM_CONFIGURATION_SETTINGS). setConfig signs in; connection stays null, read by the callers as
 * "not connected", when no URL is configured or the sign-in fails. Entities are read and created
 * as JSON under rest/domains/{domain}/projects/{project}/. Results are maps: "entities" holds the
 * entities, each a map of field name to its first value; on a failure "ErrorMessage" holds a map
 * with the message under "ErrorMessage".
 */
public class AlmConnector {

	private static final Logger logger = Logger.getLogger(AlmConnector.class);

	/** The answered sign-in request; null while not connected. */
	public static HttpURLConnection connection;

	private static HPALMConfig config;
	private static String cookies;
	private static final AlmConnector instance = new AlmConnector();

	public static AlmConnector getInstance() {
		return instance;
	}

	/**
	 * Signs in to the configured server (ALM 12.x also opens a site session); clears the
	 * connection first, so a failed sign-in leaves it null.
	 */
	public static synchronized void setConfig(HPALMConfig almConfig) {
		config = almConfig;
		connection = null;
		cookies = null;
		if (almConfig == null || almConfig.url == null || almConfig.url.trim().length() == 0)
			return;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(almConfig.url + "/authentication-point/authenticate").openConnection();
			String user = almConfig.userName + ":" + almConfig.password;
			con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				logger.log(Priority.ERROR, "ALM sign-in to " + almConfig.url + " answered " + con.getResponseCode());
				return;
			}
			cookies = readCookies(con, null);
			if (almConfig.version == HPALMConfig.ALMVersion.ALM_12_2 || almConfig.version == HPALMConfig.ALMVersion.ALM_12_5) {
				HttpURLConnection session = (HttpURLConnection) new URL(almConfig.url + "/rest/site-session").openConnection();
				session.setRequestMethod("POST");
				session.setRequestProperty("Cookie", cookies);
				int code = session.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {
					logger.log(Priority.ERROR, "ALM site session on " + almConfig.url + " answered " + code);
					return;
				}
				cookies = readCookies(session, cookies);
			}
			connection = con;
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while signing in to ALM " + almConfig.url, e);
		}
	}

	/**
	 * The entities of the collection (e.g. "test-folders", "tests", "design-steps") whose
	 * parentField equals parentId.
	 */
	public Map<String, Object> getResource(String resource, String parentId, String parentField) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			String query = URLEncoder.encode("{" + parentField + "[" + parentId + "]}", "UTF-8");
			HttpURLConnection con = open(resource + "?page-size=max&query=" + query, "GET");
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return error(result, resource + ": " + con.getResponseCode() + " " + con.getResponseMessage());
			Entities entities;
			try (InputStream in = con.getInputStream()) {
				entities = new ObjectMapper().readValue(in, Entities.class);
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Entity entity : entities.getEntities())
				rows.add(fields(entity));
			result.put("entities", rows);
		} catch (IOException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading ALM " + resource, e);
			error(result, e.getMessage());
		}
		return result;
	}

	/**
	 * The entities whose parent-id is parentId: the folders and tests of a test folder, the design
	 * steps of a test.
	 */
	public Map<String, Object> getResource(String resource, String parentId) {
		return getResource(resource, parentId, "parent-id");
	}

	/**
	 * Creates one entity of the type (e.g. "test" in "tests") with the fields; the result's
	 * "entities" holds the created entity.
	 */
	public Map<String, Object> createEntity(String resource, String type, Map<String, String> values) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONArray fieldArray = new JSONArray();
			for (Map.Entry<String, String> value : values.entrySet())
				fieldArray.put(new JSONObject().put("Name", value.getKey()).put("values",
						new JSONArray().put(new JSONObject().put("value", value.getValue() == null ? "" : value.getValue()))));
			byte[] body = new JSONObject().put("Type", type).put("Fields", fieldArray).toString().getBytes(StandardCharsets.UTF_8);
			HttpURLConnection con = open(resource, "POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body);
			}
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_CREATED && code != HttpURLConnection.HTTP_OK)
				return error(result, resource + ": " + code + " " + con.getResponseMessage());
			Entity entity;
			try (InputStream in = con.getInputStream()) {
				entity = new ObjectMapper().readValue(in, Entity.class);
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			rows.add(fields(entity));
			result.put("entities", rows);
		} catch (IOException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while creating ALM " + type, e);
			error(result, e.getMessage());
		}
		return result;
	}

	private static synchronized HttpURLConnection open(String resource, String method) throws IOException {
		if (connection == null || config == null)
			throw new IOException("Not connected to ALM");
		HttpURLConnection con = (HttpURLConnection) new URL(config.url + "/rest/domains/" + config.domain + "/projects/" + config.project + "/" + resource).openConnection();
		con.setRequestMethod(method);
		con.setRequestProperty("Accept", "application/json");
		con.setRequestProperty("Cookie", cookies);
		return con;
	}

	private static String readCookies(HttpURLConnection con, String previous) {
		StringBuilder sb = new StringBuilder(previous == null ? "" : previous);
		for (Map.Entry<String, List<String>> header : con.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey()))
				continue;
			for (String cookie : header.getValue()) {
				if (sb.length() > 0)
					sb.append("; ");
				sb.append(cookie.split(";", 2)[0]);
			}
		}
		return sb.toString();
	}

	private static Map<String, String> fields(Entity entity) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (Field field : entity.getFields())
			row.put(field.getName(), field.getValues().isEmpty() ? "" : field.getValues().get(0).getValue());
		return row;
	}

	private static Map<String, Object> error(Map<String, Object> result, String message) {
		Map<String, String> error = new HashMap<String, String>();
		error.put("ErrorMessage", message == null ? "ALM request failed" : message);
		result.put("ErrorMessage", error);
		return result;
	}
}
