package unnamed;

import java.util.Map;

/**
 * Sends with the mailx command preference (com.ads.settings.mail.mailx).
 */
public class MailXService extends CommandEmailService {

	@Override
	protected Map<String, String> getCommand() {
		return commandPreference("mailX");
	}
}
