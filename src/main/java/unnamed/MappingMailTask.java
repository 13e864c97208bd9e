package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.util.RequestStatus;

/**
 * Sends one mapping notification mail (newmap, newversion, savemap, copy, merge, upload, baseline)
 * on its own thread. Subject and message come from the mail settings of the action; every
 * property of the notification is offered to them as a placeholder @name@, e.g.
 * @targetMappingName@. Failures are logged, never thrown.
 */
public class MappingMailTask implements Runnable {

	private static final Logger logger = Logger.getLogger(MappingMailTask.class);

	private final String notificationAction;
	private final MappingMailNotificationVO notification;
	private final List<String> userEmails;

	/**
	 * @param mappingHelper the helper that starts the task; the task needs nothing from it
	 */
	public MappingMailTask(MappingHelper mappingHelper, String notificationAction,
			MappingMailNotificationVO notification, List<String> userEmails) {
		this.notificationAction = notificationAction;
		this.notification = notification;
		this.userEmails = userEmails;
	}

	public void run() {
		try {
			EmailContext emailContext = new EmailContext();
			for (String email : userEmails) {
				if (email != null && email.trim().length() > 0) {
					emailContext.addToEmail(email.trim());
				}
			}
			if (notification == null || emailContext.getToEmails().isEmpty()) {
				return;
			}
			// Loads the mail settings on first use; the subject and message lookup needs them.
			EmailUtil.getEmailProperties();
			HashMap<String, String> subjectAndMessage = EmailUtil.getSubjectEmailMessage(notificationAction);
			emailContext.setSubject(nullToEmpty(subjectAndMessage.get("subject")));
			emailContext.setEmailContent(nullToEmpty(subjectAndMessage.get("message")));
			emailContext.setContextParams();
			Map<String, String> properties = BeanUtils.describe(notification);
			for (Map.Entry<String, String> property : properties.entrySet()) {
				if (!"class".equals(property.getKey())) {
					emailContext.addParam("@" + property.getKey() + "@", nullToEmpty(property.getValue()));
				}
			}
			emailContext.expandTemplate(EmailContext.Placeholder.SUBJECT);
			emailContext.expandTemplate(EmailContext.Placeholder.MESSAGE);
			RequestStatus status = EmailUtil.send(emailContext);
			if (status == null || !status.isRequestSuccess()) {
				logger.log(Priority.ERROR, "Mapping notification mail (" + notificationAction + ") was not sent"
						+ (status == null ? "" : ": " + status.getStatusMessage()));
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured while sending the mapping notification mail (" + notificationAction + ")", e);
		}
	}

	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
