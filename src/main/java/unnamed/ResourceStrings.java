package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Fixed strings of the login page designer, read from the bundle unnamed/resource_strings.properties.
 */
public class ResourceStrings {

	private static final String BUNDLE_NAME = "unnamed.resource_strings";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private ResourceStrings() {
	}

	/**
	 * The string of the key; "!key!" when the bundle lacks it.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
