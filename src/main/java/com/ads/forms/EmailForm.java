/*
 * Holds an email template's settings between a Struts form and its actions: id, name, trigger,
 * per-operation checkbox values, subject, message and comment texts, an enabled marker and a type
 * id. toString produces a short JSON-style summary of a few of these fields, and validation is
 * left to the Validator framework.
 */
package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class EmailForm extends ValidatorActionForm {

	/**
	 * The id defaults to 0 while every other field defaults to "", so an unpopulated form reports
	 * id 0 and empty text rather than nulls.
	 */
	private int emailTemplateId = 0;
	private String templateName = "";
	private String triggerOn = "";
	private String addCheckBox = "";
	/**
	 * The checkbox fields are plain strings, holding whatever value the browser submits for each
	 * box, and stay "" when it is absent.
	 */
	private String editCheckBox = "";
	private String deleteCheckBox = "";
	private String versionCheckBox = "";
	private String copyCheckBox = "";
	private String enableComments = "";
	private String emailSubject = "";
	private String emailMessage = "";
	private String commentsMessage = "";
	private String templateEnabled = "";
	private String templateTypeId = "";

	public int getEmailTemplateId() {
		return emailTemplateId;
	}

	public void setEmailTemplateId(int emailTemplateId) {
		this.emailTemplateId = emailTemplateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTriggerOn() {
		return triggerOn;
	}

	public void setTriggerOn(String triggerOn) {
		this.triggerOn = triggerOn;
	}

	public String getAddCheckBox() {
		return addCheckBox;
	}

	public void setAddCheckBox(String addCheckBox) {
		this.addCheckBox = addCheckBox;
	}

	public String getEditCheckBox() {
		return editCheckBox;
	}

	public void setEditCheckBox(String editCheckBox) {
		this.editCheckBox = editCheckBox;
	}

	public String getDeleteCheckBox() {
		return deleteCheckBox;
	}

	public void setDeleteCheckBox(String deleteCheckBox) {
		this.deleteCheckBox = deleteCheckBox;
	}

	public String getVersionCheckBox() {
		return versionCheckBox;
	}

	public void setVersionCheckBox(String versionCheckBox) {
		this.versionCheckBox = versionCheckBox;
	}

	public String getCopyCheckBox() {
		return copyCheckBox;
	}

	public void setCopyCheckBox(String copyCheckBox) {
		this.copyCheckBox = copyCheckBox;
	}

	public String getEnableComments() {
		return enableComments;
	}

	public void setEnableComments(String enableComments) {
		this.enableComments = enableComments;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailMessage() {
		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}

	public String getCommentsMessage() {
		return commentsMessage;
	}

	public void setCommentsMessage(String commentsMessage) {
		this.commentsMessage = commentsMessage;
	}

	public String getTemplateEnabled() {
		return templateEnabled;
	}

	public void setTemplateEnabled(String templateEnabled) {
		this.templateEnabled = templateEnabled;
	}

	public String getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}
	
	/**
	 * Only five fields appear: emailTemplateId, templateName, triggerOn, enableComments and
	 * templateEnabled; subject, message and checkbox values are left out. Every value is quoted,
	 * including the int id, so id 5 with name "Welcome" and the other three empty gives
	 * {"emailTemplateId":"5", "templateName":"Welcome", "triggerOn":"", "enableComments":"",
	 * "templateEnabled":""}. Values are appended as-is, with no escaping of quotes inside them.
	 */
	public String toString() {
		return new StringBuilder("{\"emailTemplateId\":\"").append(this.emailTemplateId). append("\", \"templateName\":\"").append(this.templateName). append("\", \"triggerOn\":\"").
				append(this.triggerOn). append("\", \"enableComments\":\"").append(this.enableComments). append("\", \"templateEnabled\":\"").append(this.templateEnabled). append("\"}"). toString();
	}

	/**
	 * Rules are looked up by the action mapping's path, which is how ValidatorActionForm differs
	 * from a name-keyed form.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return super.validate(mapping, request);
	}

}
