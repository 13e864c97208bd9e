/*
 * Mails one licence renewal reminder on a separate thread. run collects the usable recipient
 * addresses and sends the fixed subject with the given body through EmailUtil. A refused or failed
 * send is logged through the job's logger instead of being thrown.
 */
package unnamed;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.scheduler.jobs.LicenseExpiryNotifierJob;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.log4j.Priority;

/**
 * Sends the licence renewal reminder of LicenseExpiryNotifierJob, on its own thread, to the
 * recipients, through the application's mail service (EmailUtil).
 */
public class LicenseExpiryMailer implements Runnable {

	private static final String SUBJECT = "License renewal reminder";

	final LicenseExpiryNotifierJob this$0;
	private final String mailBody;
	private final List<String> recipients;

	public LicenseExpiryMailer(LicenseExpiryNotifierJob this$0, String mailBody, List<String> recipients) {
		this.this$0 = this$0;
		this.mailBody = mailBody;
		this.recipients = recipients;
	}

	@Override
	public void run() {
		EmailContext emailContext = new EmailContext();
		// Null and blank entries are skipped and the rest are trimmed; with none left (say [null,
		// " "]) run returns before any mail is sent.
		for (String recipient : recipients)
			if (recipient != null && !recipient.trim().isEmpty())
				emailContext.addToEmail(recipient.trim());
		if (emailContext.getToEmails().isEmpty())
			return;
		emailContext.setSubject(SUBJECT);
		emailContext.setEmailContent(mailBody);
		// Catching Exception keeps a mail failure from ending the thread with an uncaught
		// exception; the failure is only logged.
		try {
			RequestStatus status = EmailUtil.send(emailContext);
			if (!status.isRequestSuccess())
				LicenseExpiryNotifierJob.getLogger().log(Priority.ERROR, "The license reminder was not mailed: " + status.getStatusMessage());
		} catch (Exception e) {
			LicenseExpiryNotifierJob.getLogger().log(Priority.ERROR, "Exception Occured while mailing the license reminder to " + recipients, e);
		}
	}
}
