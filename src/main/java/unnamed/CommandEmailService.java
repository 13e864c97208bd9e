/*
 * Sends a mail by building a command line from a preference map and running it as a child process.
 * Subclasses supply the map through getCommand. send either runs the command on the caller's
 * thread or starts a new thread and answers at once. run fills the context's placeholders, wraps
 * each value in shell single quotes, expands the code template and waits for the process, turning
 * the exit code or any exception into a RequestStatus.
 */
package unnamed;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Sends a mail by running a command of the server. The command preference (Email_Preferences.yml
 * through EmailUtil.getEmailPreference) gives shellType (the program, e.g. /bin/sh), option (its
 * switch, e.g. -c) and code, the command text with the @...@ placeholders of
 * EmailContext.setContextParams (@toAddresses@, @subject@, @message@, @ccList@, @fromAddress@,
 * @filePath@ ...).
 */
public abstract class CommandEmailService implements EmailService {

	private static final Logger logger = Logger.getLogger(CommandEmailService.class);

	/**
	 * The preference named preferenceType ("sendMail", "mailX", "custom").
	 */
	protected static Map<String, String> commandPreference(String preferenceType) {
		// Takes the first non-null map among the values returned for the preference type, in the
		// order that map yields them.
		for (HashMap<String, String> pref : EmailUtil.getEmailPreference(preferenceType).values()) {
			if (pref != null)
				return pref;
		}
		// With no usable preference the map is empty, so run finds no "code" and reports that no
		// mail command is configured.
		return new HashMap<String, String>();
	}

	protected abstract Map<String, String> getCommand();

	@Override
	public RequestStatus send(final EmailContext emailContext, boolean isAsyncCall) {
		// The asynchronous path answers success before the command runs and drops the status run
		// returns, so a failed command then shows only in the log.
		if (isAsyncCall) {
			new Thread(() -> run(emailContext), "command-mail").start();
			return status(true, "Mail queued");
		}
		return run(emailContext);
	}

	private RequestStatus run(EmailContext emailContext) {
		Map<String, String> command = getCommand();
		String code = command.get("code");
		// A missing or blank code stops here, before any placeholder is set or any process is
		// started.
		if (code == null || code.trim().isEmpty())
			return status(false, "No mail command configured");
		try {
			emailContext.setContextParams();
			if (emailContext.getFromEmail() != null)
				emailContext.addParam("@fromAddress@", emailContext.getFromEmail());
			// Only the first attachment that has a file path fills @filePath@; the rest are passed
			// over.
			for (EmailAttachment attachment : emailContext.getEmailAttachments()) {
				if (attachment.getFilePath() != null) {
					emailContext.addParam("@filePath@", attachment.getFilePath());
					break;
				}
			}
			List<String> args = new ArrayList<String>();
			// The process arguments are the shell, the option if set, then the whole expanded code
			// as one argument, e.g. ["/bin/sh", "-c", "mail -s 'Hi' 'a@b'"]; an empty shellType
			// falls back to /bin/sh and an empty option is left out.
			args.add(command.get("shellType") == null || command.get("shellType").isEmpty() ? "/bin/sh" : command.get("shellType"));
			if (command.get("option") != null && !command.get("option").isEmpty())
				args.add(command.get("option"));
			args.add(EmailUtil.expandTemplate(code, shellQuoted(emailContext)));
			// stderr is merged into stdout so a single read drains both, and reading it fully
			// before waitFor keeps the child from stalling on a full pipe.
			Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
			String output = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
			int exit = process.waitFor();
			// Only exit code 0 counts as sent; any other code returns the combined output as the
			// failure message.
			if (exit == 0)
				return status(true, "Mail sent");
			logger.log(Priority.ERROR, "Mail command ended with " + exit + ": " + output);
			return status(false, output);
		} catch (IOException | InterruptedException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while running the mail command", e);
			return status(false, e.getMessage());
		}
	}

	private static HashMap<String, String> shellQuoted(EmailContext emailContext) {
		HashMap<String, String> quoted = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : emailContext.getParams().entrySet())
			quoted.put(entry.getKey(), shellQuoted(entry.getValue()));
		// setContextParams puts the subject in double quotes; quote the subject itself instead
		quoted.put("@subject@", shellQuoted(String.valueOf(emailContext.getSubject())));
		return quoted;
	}

	/**
	 * Wraps the value in single quotes and turns each inner quote into '\'' (close, escaped quote,
	 * reopen), e.g. it's becomes 'it'\''s'; null stays null.
	 */
	private static String shellQuoted(String value) {
		return value == null ? null : "'" + value.replace("'", "'\\''") + "'";
	}

	private static RequestStatus status(boolean success, String message) {
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(success);
		status.setStatusMessage(message);
		return status;
	}
}
