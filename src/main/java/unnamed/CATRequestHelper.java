package unnamed;

import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATOption;
import com.brivonix.resourcemanager.dao.LoginDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

/**
 * What the web services need to run a code automation template for a caller: the caller's sign-in,
 * the template's options (of its default dialog or of a named profile), the run's parameters, and
 * the answer turned from JSON into XML.
 */
public class CATRequestHelper {

	/**
	 * Whether the user's password is right and the user holds a role.
	 */
	public static boolean authenticate(String userName, String password) {
		List<?> roles = LoginDao.validateUser(userName, password);
		return roles != null && !roles.isEmpty();
	}

	/**
	 * The options of the template's default dialog; none when it has no dialog.
	 */
	public static List<CATOption> loadOptions(int catId) {
		List<CFXDialog> dialogs = new CatDialogDao().getDialogsForTemplate(catId);
		return dialogs.isEmpty() ? new ArrayList<CATOption>() : dialogs.get(0).getCatOptionsList();
	}

	/**
	 * The options of the template's dialog under the profile of that name (ignoring case); the
	 * default dialog's options when the template has no such profile.
	 */
	public List<CATOption> loadProfileOptions(int catId, String profileName) {
		CatDialogDao catDialogDao = new CatDialogDao();
		for (CFXDialog dialog : catDialogDao.getDialogsForTemplate(catId)) {
			for (CFXProfile profile : dialog.getCatDialogProfileList()) {
				if (profileName.trim().equalsIgnoreCase(profile.getProfileName())) {
					List<CFXDialog> dialogs = catDialogDao.getDialogsForProfile(dialog.getId(), profile.getProfileId());
					return dialogs.isEmpty() ? new ArrayList<CATOption>() : dialogs.get(0).getCatOptionsList();
				}
			}
		}
		return loadOptions(catId);
	}

	/**
	 * The options' default values, each replaced by the caller's value of the same name.
	 */
	public static Map<String, String> mergeParams(Map<String, String> defaults, JSONObject input) {
		Map<String, String> params = new HashMap<>(defaults);
		for (Iterator<String> names = input.keys(); names.hasNext();) {
			String name = names.next();
			if (params.containsKey(name))
				params.put(name, input.isNull(name) ? null : String.valueOf(input.get(name)));
		}
		return params;
	}

	/**
	 * A JSON object as XML, one element a member.
	 */
	public static String toXml(String json) {
		return XML.toString(new JSONObject(json));
	}

	/**
	 * A JSON object as an XML document under a Response element.
	 */
	public static String jsonToXml(String json) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + XML.toString(new JSONObject(json), "Response");
	}

	/**
	 * A JSON object or array as an XML document under a Response element (an array's entries as
	 * item elements). Member names that are no XML element names (the table-map keys "/SHOP.EMP",
	 * numbers) are made into ones: each character not allowed becomes "_", and "_" leads a name
	 * that would start with none of a letter or "_".
	 */
	public static String convertJsonToXml(String json) {
		String trimmed = json.trim();
		Object value = trimmed.startsWith("[") ? new JSONObject().put("item", new JSONArray(trimmed)) : new JSONObject(trimmed);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + XML.toString(xmlNames(value), "Response");
	}

	static Object xmlNames(Object value) {
		if (value instanceof JSONArray) {
			JSONArray array = new JSONArray();
			for (Object entry : (JSONArray) value)
				array.put(xmlNames(entry));
			return array;
		}
		if (!(value instanceof JSONObject))
			return value;
		JSONObject object = new JSONObject();
		for (String key : ((JSONObject) value).keySet()) {
			String name = key.replaceAll("[^\\p{L}\\p{N}_.-]", "_");
			object.put(name.matches("[\\p{L}_].*") ? name : "_" + name, xmlNames(((JSONObject) value).get(key)));
		}
		return object;
	}
}
