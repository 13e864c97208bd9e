package unnamed;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.EmailSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONObject;

/**
 * The release manager's e-mail settings and mail commands, as name/value rows of
 * RM_SYSTEM_SETTINGS. A mail command of an object type is kept as the JSON of its fields
 * (shellType, option, code ...) under EMAIL_COMMAND_&lt;objectType&gt;.
 */
public class EmailSettingsDao {

	private static final Logger logger = Logger.getLogger(EmailSettingsDao.class);

	private static final String COMMAND_PREFIX = "EMAIL_COMMAND_";

	/**
	 * The stored value of the setting, or null.
	 */
	private static String getSetting(String name) {
		List<String> values = EnvironmentProcedures.strings("SELECT SETTING_VALUE FROM RM_SYSTEM_SETTINGS WHERE SETTING_NAME = ?", name);
		return values.isEmpty() ? null : values.get(0);
	}

	public EmailSettings getEmailSettings() {
		EmailSettings settings = new EmailSettings();
		settings.setAdminEmailId(getSetting("ADMIN_EMAIL_ID"));
		settings.setAdminEmailSecretCode(getSetting("ADMIN_EMAIL_PASSWORD"));
		settings.setAdminEmailUserName(getSetting("ADMIN_EMAIL_USER_NAME"));
		settings.setEmailHostName(getSetting("EMAIL_HOST_NAME"));
		settings.setMigrationObjectSendingSubject(getSetting("EMAIL_MIGRATION_OBJECT_SUBJECT"));
		settings.setSecretCodeResetMessage(getSetting("EMAIL_RESET_PASSWORD_MESSAGE"));
		settings.setSecretCodeResetSubject(getSetting("EMAIL_RESET_PASSWORD_SUBJECT"));
		settings.setEmailSMTPPort(EnvironmentProcedures.toInt(getSetting("EMAIL_SMTP_PORT")));
		settings.setUserCreateMessage(getSetting("EMAIL_USER_CREATE_MESSAGE"));
		settings.setUserCreateSubject(getSetting("EMAIL_USER_CREATE_SUBJECT"));
		settings.setEmailUseSSL(Boolean.parseBoolean(getSetting("EMAIL_USE_SSL")));
		settings.setEmailUseTSL(Boolean.parseBoolean(getSetting("EMAIL_USE_TSL")));
		return settings;
	}

	/**
	 * Stores the value under the name, replacing the one stored.
	 */
	public RequestStatus saveSetting(String name, String value) {
		try {
			if (EnvironmentProcedures.update("UPDATE RM_SYSTEM_SETTINGS SET SETTING_VALUE = ? WHERE SETTING_NAME = ?", value, name) == 0)
				EnvironmentProcedures.update("INSERT INTO RM_SYSTEM_SETTINGS (SETTING_NAME, SETTING_VALUE) VALUES (?, ?)", name, value);
			return new RequestStatus(true, "Setting saved");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while saving the setting " + name, e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Saves the mail command of command.objectType.
	 */
	public RequestStatus saveEmailCommand(JSONObject command) {
		String objectType = command.optString("objectType", "");
		if (objectType.isEmpty())
			return new RequestStatus(false, "No object type given");
		return saveSetting(COMMAND_PREFIX + objectType, command.toString());
	}

	/**
	 * The fields of the saved mail command of the object type; empty when none is saved.
	 */
	public HashMap<String, String> getEmailCommand(String objectType) {
		HashMap<String, String> command = new HashMap<String, String>();
		String json = getSetting(COMMAND_PREFIX + objectType);
		if (json != null) {
			JSONObject object = new JSONObject(json);
			for (Iterator<?> keys = object.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				command.put(key, object.optString(key));
			}
		}
		return command;
	}
}
