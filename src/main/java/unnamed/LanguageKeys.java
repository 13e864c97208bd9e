package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The language file (Language_Preferences.yml): each key maps to its texts by language code and
 * its optional KEY_RELATION and KEY_DESCRIPTION. Remembers the keys of the last file loaded, in
 * file order, for the report exports that print every text.
 */
public class LanguageKeys {

	private static final List<String> keys = new ArrayList<String>();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static HashMap<String, HashMap> load(InputStream input) {
		Object loaded = new Yaml().load(input);
		HashMap<String, HashMap> properties = new LinkedHashMap<String, HashMap>();
		if (loaded instanceof Map) {
			for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) loaded).entrySet()) {
				HashMap<String, String> texts = new HashMap<String, String>();
				if (entry.getValue() instanceof Map) {
					for (Map.Entry<Object, Object> text : ((Map<Object, Object>) entry.getValue()).entrySet()) {
						texts.put(String.valueOf(text.getKey()), text.getValue() == null ? null : String.valueOf(text.getValue()));
					}
				}
				properties.put(String.valueOf(entry.getKey()), texts);
			}
		}
		synchronized (keys) {
			keys.clear();
			keys.addAll(properties.keySet());
		}
		return properties;
	}

	/** Every key of the language file. */
	public static List<String> getKeys() {
		synchronized (keys) {
			return new ArrayList<String>(keys);
		}
	}

	/** Every key of the language file, for the mapping summary report. */
	public static List<String> getLanguageKeys() {
		return getKeys();
	}

	/** The keys of the target table notes section of the mapping summary report. */
	public static List<String> getTargetTableKeys() {
		List<String> tableKeys = new ArrayList<String>();
		for (String key : getKeys()) {
			if (key.toLowerCase().contains("targettable") || key.toLowerCase().contains("tgttable")) {
				tableKeys.add(key);
			}
		}
		return tableKeys;
	}
}
