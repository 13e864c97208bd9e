/*
 * Keeps notification e-mail templates in REQM_EMAIL_TEMPLATE and sends them. Every read goes
 * through TEMPLATE_SELECT and the template mapper, which also turns the "ON" list of TRIGGER_ON
 * into the form's five checkbox flags. Saves and updates go the other way through triggerOn, which
 * rebuilds that JSON from the checkboxes unless the form already carries JSON. getEmailTemplates
 * picks the templates with a given enabled flag whose trigger type and action list fit an object
 * type and action. sendNotification fills each picked template's @KEY@ placeholders through expand
 * and sends it, while save and update take their audit user from the UserDetails given to the
 * constructor.
 */
package unnamed;

import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.update;
import static unnamed.RQMProjectService.userId;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.forms.EmailForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * E-mail templates of the Requirements Manager (table REQM_EMAIL_TEMPLATE). TRIGGER_ON is JSON
 * {"type": "specification" | "artifact" | "specificationArtifact", "ON": [actions]}, the actions
 * being add, edit, delete, version and copy. Subject and message hold @NAME@ placeholders for the
 * values sent with a notification (PROJECTNAME, SPECIFICATIONNAME, VERSION, COMMENTS ...).
 */
public class EmailTemplateService {

	/**
	 * The select ends in a space so callers can append WHERE or ORDER BY straight after it. Its
	 * column list is exactly what template reads, so a column added here must also be mapped
	 * there.
	 */
	private static final String TEMPLATE_SELECT = "SELECT EMAIL_TEMPLATE_ID, TEMPLATE_NAME, TEMPLATE_TYPE_ID, TRIGGER_ON, ENABLE_COMMENTS, EMAIL_SUBJECT, EMAIL_MESSAGE, COMMENTS_MESSAGE, "
			+ "TEMPLATE_ENABLED FROM REQM_EMAIL_TEMPLATE ";

	/**
	 * Position matters here: triggerOn pairs ACTIONS[i] with the i-th getter of its boxes array
	 * (add, edit, delete, version, copy). Reordering one without the other mixes up the stored
	 * actions.
	 */
	private static final String[] ACTIONS = { "add", "edit", "delete", "version", "copy" };

	/**
	 * Only saveEmailTemplate and updateEmailTemplate read it, passing it to userId for the
	 * CREATED_BY and LAST_MODIFIED_BY columns.
	 */
	public UserDetails userDetails;

	public EmailTemplateService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private static EmailForm template(ResultSet rs) throws SQLException {
		EmailForm form = new EmailForm();
		form.setEmailTemplateId(rs.getInt("EMAIL_TEMPLATE_ID"));
		form.setTemplateName(rs.getString("TEMPLATE_NAME"));
		form.setTemplateTypeId(rs.getString("TEMPLATE_TYPE_ID"));
		form.setTriggerOn(rs.getString("TRIGGER_ON"));
		form.setEnableComments(rs.getString("ENABLE_COMMENTS"));
		form.setEmailSubject(rs.getString("EMAIL_SUBJECT"));
		form.setEmailMessage(rs.getString("EMAIL_MESSAGE"));
		form.setCommentsMessage(rs.getString("COMMENTS_MESSAGE"));
		form.setTemplateEnabled(rs.getString("TEMPLATE_ENABLED"));
		// A null TRIGGER_ON, or JSON without an "ON" array, leaves every checkbox as the new form
		// has it. Text that is not JSON makes the JSONObject constructor throw a JSONException out
		// of the mapper.
		JSONArray on = form.getTriggerOn() == null ? null : new JSONObject(form.getTriggerOn()).optJSONArray("ON");
		for (int i = 0; on != null && i < on.length(); i++) {
			// getString throws when an element is not a string, and strings other than the five
			// known actions are skipped. Example: ["edit", "copy"] sets only the edit and copy
			// checkboxes to "on".
			String action = on.getString(i);
			if ("add".equals(action))
				form.setAddCheckBox("on");
			else if ("edit".equals(action))
				form.setEditCheckBox("on");
			else if ("delete".equals(action))
				form.setDeleteCheckBox("on");
			else if ("version".equals(action))
				form.setVersionCheckBox("on");
			else if ("copy".equals(action))
				form.setCopyCheckBox("on");
		}
		return form;
	}

	/** The preference name part of a category: SPECIFICATION, ARTIFACT or SPECIFICATION_ARTIFACT. */
	private static String category(String categorySelectionFlag) {
		// Any flag other than "specificationArtifact" or "artifact", null included, selects the
		// SPECIFICATION preferences. For example, "artifact" leads getEmailDetails to the
		// preference SEND_EMAIL_ON_NEW_ARTIFACT_MESSAGE.
		return "specificationArtifact".equals(categorySelectionFlag) ? "SPECIFICATION_ARTIFACT" : "artifact".equals(categorySelectionFlag) ? "ARTIFACT" : "SPECIFICATION";
	}

	/** A new template of the category, with the default message and comments message of the settings. */
	public static EmailForm getEmailDetails(String categorySelectionFlag) {
		// The flag is not checked against the three types: an unknown value is kept as the
		// template type, while category() falls back to the specification preferences.
		String type = categorySelectionFlag == null || categorySelectionFlag.isEmpty() ? "specification" : categorySelectionFlag;
		EmailForm form = new EmailForm();
		form.setTemplateTypeId(type);
		// The trigger starts with an empty "ON" list, so a new template fires on no action until
		// one is checked.
		form.setTriggerOn(new JSONObject().put("type", type).put("ON", new JSONArray()).toString());
		// The category-specific preference wins. Only a null result falls back to the general
		// message key, so an empty stored preference is used as it is.
		String message = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_" + category(type) + "_MESSAGE");
		String comments = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_" + category(type) + "_COMMENTS_MESSAGE");
		form.setEmailMessage(message != null ? message : DatabaseUtil.getAppPreferences(ApplicationConstants.KEY_REQM_EMAIL_TEMPLATE_MESSAGE));
		form.setCommentsMessage(comments != null ? comments : DatabaseUtil.getAppPreferences(ApplicationConstants.KEY_REQM_EMAIL_COMMENT_MESSAGE));
		// New templates start enabled.
		form.setTemplateEnabled("Y");
		return form;
	}

	public static List<EmailForm> getAllEmailTemplates() {
		// Every template, sorted by name, each row mapped through template.
		return query(TEMPLATE_SELECT + "ORDER BY TEMPLATE_NAME", EmailTemplateService::template);
	}

	public static EmailForm getEmailTemplate(int emailTemplateId) {
		return first(TEMPLATE_SELECT + "WHERE EMAIL_TEMPLATE_ID = ?", EmailTemplateService::template, emailTemplateId);
	}

	/** TRIGGER_ON as the form gives it (JSON), or built from its type and checked actions. */
	private static String triggerOn(EmailForm form) {
		// JSON passed in by the form is stored as it stands (trimmed), and the checkboxes are then
		// ignored. It must carry a "type", since save and update read it with getString.
		if (form.getTriggerOn() != null && form.getTriggerOn().trim().startsWith("{"))
			return form.getTriggerOn().trim();
		String[] boxes = { form.getAddCheckBox(), form.getEditCheckBox(), form.getDeleteCheckBox(), form.getVersionCheckBox(), form.getCopyCheckBox() };
		JSONArray on = new JSONArray();
		// A box counts as checked for any non-empty value except "false" or "off" in any case.
		// Example: add "on", delete "false", copy "1" and the rest null give ["add","copy"].
		for (int i = 0; i < ACTIONS.length; i++)
			if (boxes[i] != null && !boxes[i].isEmpty() && !"false".equalsIgnoreCase(boxes[i]) && !"off".equalsIgnoreCase(boxes[i]))
				on.put(ACTIONS[i]);
		// An empty template type falls back to "specification", matching getEmailDetails.
		String type = form.getTemplateTypeId() == null || form.getTemplateTypeId().isEmpty() ? "specification" : form.getTemplateTypeId();
		return new JSONObject().put("type", type).put("ON", on).toString();
	}

	public RequestStatus saveEmailTemplate(EmailForm form) {
		try {
			// The name is trimmed before both the uniqueness check and the insert, so "  Weekly "
			// is stored and compared as "Weekly". Any exception, including a JSON one, ends in
			// failure(...) rather than propagating.
			String name = form.getTemplateName() == null ? "" : form.getTemplateName().trim();
			if (name.isEmpty())
				return new RequestStatus(false, "Template name is required");
			if (count("SELECT COUNT(*) FROM REQM_EMAIL_TEMPLATE WHERE TEMPLATE_NAME = ?", name) > 0)
				return new RequestStatus(false, "Email template " + name + " already exists");
			String triggerOn = triggerOn(form);
			// One timestamp serves as both creation and last-modified time, so the two are equal
			// on a new row.
			Timestamp now = now();
			// TEMPLATE_TYPE_ID is taken from the "type" inside TRIGGER_ON, not from the form's
			// templateTypeId, so the two stored columns always agree.
			int id = update("INSERT INTO REQM_EMAIL_TEMPLATE (TEMPLATE_NAME, TEMPLATE_TYPE_ID, TRIGGER_ON, ENABLE_COMMENTS, EMAIL_SUBJECT, EMAIL_MESSAGE, COMMENTS_MESSAGE, TEMPLATE_ENABLED, "
					+ "CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", name, new JSONObject(triggerOn).getString("type"),
					triggerOn, form.getEnableComments(), form.getEmailSubject(), form.getEmailMessage(), form.getCommentsMessage(),
					form.getTemplateEnabled() == null || form.getTemplateEnabled().isEmpty() ? "Y" : form.getTemplateEnabled(), userId(userDetails), now, userId(userDetails), now);
			RequestStatus status = new RequestStatus(true, "Email template " + name + " saved successfully");
			// Whatever update returns for the insert is handed back to the caller as the status's
			// user object.
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to save the email template", e);
		}
	}

	public RequestStatus updateEmailTemplate(EmailForm form) {
		try {
			String name = form.getTemplateName() == null ? "" : form.getTemplateName().trim();
			if (name.isEmpty())
				return new RequestStatus(false, "Template name is required");
			// Unlike save, the duplicate check skips the template's own row, so an edit may keep
			// the same name.
			if (count("SELECT COUNT(*) FROM REQM_EMAIL_TEMPLATE WHERE TEMPLATE_NAME = ? AND EMAIL_TEMPLATE_ID <> ?", name, form.getEmailTemplateId()) > 0)
				return new RequestStatus(false, "Email template " + name + " already exists");
			String triggerOn = triggerOn(form);
			// Unlike save, this leaves CREATED_BY and CREATED_DATETIME as stored; only the
			// last-modified columns change.
			int n = update("UPDATE REQM_EMAIL_TEMPLATE SET TEMPLATE_NAME = ?, TEMPLATE_TYPE_ID = ?, TRIGGER_ON = ?, ENABLE_COMMENTS = ?, EMAIL_SUBJECT = ?, EMAIL_MESSAGE = ?, COMMENTS_MESSAGE = ?, "
					+ "TEMPLATE_ENABLED = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE EMAIL_TEMPLATE_ID = ?", name, new JSONObject(triggerOn).getString("type"), triggerOn,
					form.getEnableComments(), form.getEmailSubject(), form.getEmailMessage(), form.getCommentsMessage(),
					form.getTemplateEnabled() == null || form.getTemplateEnabled().isEmpty() ? "Y" : form.getTemplateEnabled(), userId(userDetails), now(), form.getEmailTemplateId());
			// No row with that id gives a failed status rather than an exception.
			return new RequestStatus(n > 0, n > 0 ? "Email template " + name + " updated successfully" : "Email template not found");
		} catch (Exception e) {
			return failure("Failed to update the email template", e);
		}
	}

	public static RequestStatus deleteEmailTemplate(int emailTemplateId) {
		try {
			// It needs no user, so it is static; no audit is written for a delete.
			int n = update("DELETE FROM REQM_EMAIL_TEMPLATE WHERE EMAIL_TEMPLATE_ID = ?", emailTemplateId);
			return new RequestStatus(n > 0, n > 0 ? "Email template deleted successfully" : "Email template not found");
		} catch (Exception e) {
			return failure("Failed to delete the email template", e);
		}
	}

	/**
	 * The templates (by id) for an action on an object type (REQM_SPECIFICATION, REQM_ARTIFACT or
	 * REQM_SPECIFICATION_ARTIFACT) whose TEMPLATE_ENABLED is the given flag.
	 */
	public static HashMap<String, EmailForm> getEmailTemplates(String objectTypeId, String action, String enabled) {
		// Anything other than the artifact and specification-artifact type ids, null included, is
		// treated as "specification".
		String type = AMMObjectTypes.REQM_ARTIFACT_ID.equals(objectTypeId) ? "artifact"
				: AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID.equals(objectTypeId) ? "specificationArtifact" : "specification";
		HashMap<String, EmailForm> templates = new HashMap<String, EmailForm>();
		// Only the enabled flag is filtered in SQL; type and action are checked in Java on each
		// row.
		for (EmailForm form : query(TEMPLATE_SELECT + "WHERE TEMPLATE_ENABLED = ?", EmailTemplateService::template, enabled)) {
			// A null TRIGGER_ON parses as {} and so never matches.
			JSONObject trigger = new JSONObject(form.getTriggerOn() == null ? "{}" : form.getTriggerOn());
			// Type and action are matched exactly, case included. Example: type "artifact", action
			// "edit" and {"type":"artifact","ON":["add","edit"]} put the template in the map under
			// its id as text.
			if (type.equals(trigger.optString("type")) && trigger.optJSONArray("ON") != null && trigger.getJSONArray("ON").toList().contains(action))
				templates.put(String.valueOf(form.getEmailTemplateId()), form);
		}
		return templates;
	}

	private static String expand(String text, Map<?, ?> values) {
		// A null text expands to "", so the subject and message are never null.
		String result = text == null ? "" : text;
		// Each key K replaces every "@K@" in map iteration order, and a null value becomes "".
		// Example: "Project @PROJECTNAME@ v@VERSION@" with PROJECTNAME=Alpha and VERSION=2 gives
		// "Project Alpha v2".
		for (Map.Entry<?, ?> value : values.entrySet())
			result = result.replace("@" + value.getKey() + "@", value.getValue() == null ? "" : String.valueOf(value.getValue()));
		return result;
	}

	/** Sends each template, its placeholders filled from the values (COMMENTS in the comments message), to the addresses. */
	public RequestStatus sendNotification(List emailIds, Map mailValues, String type, String action, HashMap templates) {
		// With no templates the caller gets a success "No notification sent"; otherwise the
		// returned status is the one of the last template sent.
		RequestStatus status = new RequestStatus(true, "No notification sent");
		for (Object item : templates.values()) {
			EmailForm template = (EmailForm) item;
			EmailContext context = new EmailContext();
			// Each template gets its own context with the full recipient list; null or blank
			// addresses are skipped and the rest trimmed.
			for (Object emailId : emailIds)
				if (emailId != null && !String.valueOf(emailId).trim().isEmpty())
					context.addToEmail(String.valueOf(emailId).trim());
			context.setSubject(expand(template.getEmailSubject(), mailValues));
			String message = expand(template.getEmailMessage(), mailValues);
			// The comments message, expanded from the same values, is added after a line break
			// only when ENABLE_COMMENTS is "Y" or "true" in any case.
			if ("Y".equalsIgnoreCase(template.getEnableComments()) || "true".equalsIgnoreCase(template.getEnableComments()))
				message += "\n" + expand(template.getCommentsMessage(), mailValues);
			context.setEmailContent(message);
			status = EmailUtil.send(context);
		}
		return status;
	}
}
