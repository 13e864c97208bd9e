/*
 * Sends an EmailContext as one HTML MIME message through JavaMail, building a new Session from the
 * email settings on every send. send either runs sendNow on the caller's thread and returns its
 * status, or starts a separate thread and reports success at once. sendNow builds the connection
 * properties, sender, recipients, subject, body and attachments, then hands the message to
 * Transport. Any MessagingException or runtime failure becomes an unsuccessful status.
 */
package unnamed;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Sends through the SMTP server of the email settings (EmailUtil.getEmailProperties): HOST,
 * HOST_PORT, FROM_EMAIL, ADMIN_EMAIL_USER_NAME and FROM_EMAIL_PWD when EMAIL_USE_AUTHENTICATION
 * is true, EMAIL_USE_SSL, EMAIL_USE_TSL, and every EMAIL_SMTP_PROPERTIES_&lt;JavaMail property&gt;.
 */
public class SmtpService implements EmailService {

	private static final Logger logger = Logger.getLogger(SmtpService.class);

	/**
	 * Settings keys with this prefix are copied into the JavaMail properties with the prefix
	 * removed, e.g. EMAIL_SMTP_PROPERTIES_mail.smtp.timeout=5000 becomes mail.smtp.timeout=5000.
	 */
	private static final String SMTP_PROPERTY_PREFIX = "EMAIL_SMTP_PROPERTIES_";

	@Override
	public RequestStatus send(final EmailContext emailContext, boolean isAsyncCall) {
		// On this path the returned status only means the thread was started; the status sendNow
		// produces is dropped, so a failed send shows up only in the error log.
		if (isAsyncCall) {
			new Thread(() -> sendNow(emailContext), "smtp-mail").start();
			return status(true, "Mail queued");
		}
		return sendNow(emailContext);
	}

	private RequestStatus sendNow(EmailContext emailContext) {
		Properties settings = EmailUtil.getEmailProperties();
		try {
			// Authentication uses ADMIN_EMAIL_USER_NAME, or FROM_EMAIL when that key is absent;
			// the password falls back to an empty string.
			final String user = settings.getProperty("ADMIN_EMAIL_USER_NAME", settings.getProperty("FROM_EMAIL"));
			final String password = settings.getProperty("FROM_EMAIL_PWD", "");
			Properties props = new Properties();
			props.put("mail.smtp.host", settings.getProperty("HOST", "localhost"));
			props.put("mail.smtp.port", settings.getProperty("HOST_PORT", "25"));
			// Only the text true, in any case, turns authentication on; a missing key counts as
			// false, as it does for the TLS and SSL flags below.
			boolean auth = "true".equalsIgnoreCase(settings.getProperty("EMAIL_USE_AUTHENTICATION"));
			props.put("mail.smtp.auth", String.valueOf(auth));
			if ("true".equalsIgnoreCase(settings.getProperty("EMAIL_USE_TSL")))
				props.put("mail.smtp.starttls.enable", "true");
			if ("true".equalsIgnoreCase(settings.getProperty("EMAIL_USE_SSL")))
				props.put("mail.smtp.ssl.enable", "true");
			// The prefixed properties are put after the fixed ones, so a prefixed mail.smtp.host
			// or mail.smtp.port overrides the HOST or HOST_PORT setting.
			for (String key : settings.stringPropertyNames()) {
				if (key.startsWith(SMTP_PROPERTY_PREFIX))
					props.put(key.substring(SMTP_PROPERTY_PREFIX.length()), settings.getProperty(key));
			}
			// An Authenticator is attached only when authentication is on; Session.getInstance
			// gives a new session each time rather than the shared default one.
			Session session = auth ? Session.getInstance(props, new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			}) : Session.getInstance(props);

			MimeMessage message = new MimeMessage(session);
			String from = emailContext.getFromEmail();
			// The context's sender is used when it is non-empty; otherwise FROM_EMAIL is the
			// sender.
			message.setFrom(new InternetAddress(from != null && !from.isEmpty() ? from : settings.getProperty("FROM_EMAIL")));
			addRecipients(message, Message.RecipientType.TO, emailContext.getToEmails());
			addRecipients(message, Message.RecipientType.CC, emailContext.getCCEmails());
			addRecipients(message, Message.RecipientType.BCC, emailContext.getBCCEmails());
			// A null subject or body becomes an empty string so the message can still be built;
			// the subject is encoded as UTF-8.
			message.setSubject(emailContext.getSubject() == null ? "" : emailContext.getSubject(), "UTF-8");

			Multipart multipart = new MimeMultipart();
			MimeBodyPart body = new MimeBodyPart();
			body.setContent(emailContext.getEmailContent() == null ? "" : emailContext.getEmailContent(), "text/html; charset=UTF-8");
			multipart.addBodyPart(body);
			// An attachment's own data source is preferred over its file path, and its file name
			// falls back to the data source's name when no attachment name is set.
			for (EmailAttachment attachment : emailContext.getEmailAttachments()) {
				DataSource source = attachment.getDataSource() != null ? attachment.getDataSource() : new FileDataSource(new File(attachment.getFilePath()));
				MimeBodyPart part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(source));
				part.setFileName(attachment.getAttachmentName() != null ? attachment.getAttachmentName() : source.getName());
				multipart.addBodyPart(part);
			}
			message.setContent(multipart);
			Transport.send(message);
			return status(true, "Mail sent");
		} catch (MessagingException | RuntimeException e) {
			// Runtime failures, such as a null recipient collection in addRecipients, are caught
			// along with messaging ones, so the caller always gets a status; the exception message
			// becomes the status message.
			logger.log(Priority.ERROR, "Exception Occured while sending mail through SMTP", e);
			return status(false, e.getMessage());
		}
	}

	/**
	 * Trims each address and skips null or blank ones, so an empty collection adds no recipients
	 * of that type; a malformed address throws an AddressException, which fails the whole send.
	 */
	private static void addRecipients(MimeMessage message, Message.RecipientType type, Collection<String> addresses) throws MessagingException {
		for (String address : addresses) {
			if (address != null && !address.trim().isEmpty())
				message.addRecipient(type, new InternetAddress(address.trim()));
		}
	}

	private static RequestStatus status(boolean success, String message) {
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(success);
		status.setStatusMessage(message);
		return status;
	}
}
