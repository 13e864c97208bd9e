package unnamed;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.RequestStatus;

/**
 * A way of sending the application's emails: SMTP through JavaMail, or a mail command of the
 * server (sendmail, mailx, a custom command).
 */
public interface EmailService {

	/**
	 * An asynchronous send returns at once with a success status once the mail is handed over;
	 * failures are then only logged.
	 */
	RequestStatus send(EmailContext emailContext, boolean isAsyncCall);

	/**
	 * Sends synchronously, so the status tells whether the mail went out.
	 */
	default RequestStatus send(EmailContext emailContext) {
		return send(emailContext, false);
	}
}
