package unnamed;

import java.util.Map;

/**
 * Sends with the sendmail command preference (com.ads.settings.mail.sendmail).
 */
public class SendMailService extends CommandEmailService {

	@Override
	protected Map<String, String> getCommand() {
		return commandPreference("sendMail");
	}
}
