package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Sends with the custom command preference (com.ads.settings.mail.custom); shellType, option
 * and code given in the settings passed in take its place.
 */
public class CustomCommandService extends CommandEmailService {

	private final Properties settings;

	public CustomCommandService(Properties settings) {
		this.settings = settings;
	}

	@Override
	protected Map<String, String> getCommand() {
		Map<String, String> command = new HashMap<String, String>(commandPreference("custom"));
		for (String key : new String[] { "shellType", "option", "code" }) {
			if (settings != null && settings.getProperty(key) != null)
				command.put(key, settings.getProperty(key));
		}
		return command;
	}
}
