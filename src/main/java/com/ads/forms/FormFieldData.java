/*
 * Keeps eight values as bean properties that Struts fills from a request and that actions and
 * pages read back. Each getter returns its field as stored and each setter replaces it, with no
 * check or conversion, so the form's only state is these fields.
 */
package com.ads.forms;

import org.apache.struts.action.ActionForm;

/**
 * Struts form of the System Manager settings pages: one named field value (a data steward name and
 * its id) and the e-mail settings of the metadata scan and data profile jobs.
 */
public class FormFieldData extends ActionForm {

	/**
	 * ActionForm is Serializable, so a constant id keeps an instance stored in a serialized
	 * session readable after a rebuild, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String fieldDataId = "";
	private String fieldData = "";
	private String emailSubject = "";
	private String emailBody = "";
	/**
	 * emailRequired is the one boolean property; the other seven fields are text. An unticked
	 * checkbox posts nothing, so the setter is not called and the flag keeps its prior value,
	 * because the class has no reset override to clear it.
	 */
	private boolean emailRequired;
	private String sendEmailSMSubject = "";
	private String sendEmailOnSMMessage = "";
	private String sendEmailOnMetadataScan = "";

	public String getFieldDataId() {
		return fieldDataId;
	}

	public void setFieldDataId(String fieldDataId) {
		this.fieldDataId = fieldDataId;
	}

	public String getFieldData() {
		return fieldData;
	}

	public void setFieldData(String fieldData) {
		this.fieldData = fieldData;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	public boolean isEmailRequired() {
		return emailRequired;
	}

	public void setEmailRequired(boolean emailRequired) {
		this.emailRequired = emailRequired;
	}

	public String getSendEmailSMSubject() {
		return sendEmailSMSubject;
	}

	public void setSendEmailSMSubject(String sendEmailSMSubject) {
		this.sendEmailSMSubject = sendEmailSMSubject;
	}

	public String getSendEmailOnSMMessage() {
		return sendEmailOnSMMessage;
	}

	public void setSendEmailOnSMMessage(String sendEmailOnSMMessage) {
		this.sendEmailOnSMMessage = sendEmailOnSMMessage;
	}

	public String getSendEmailOnMetadataScan() {
		return sendEmailOnMetadataScan;
	}

	public void setSendEmailOnMetadataScan(String sendEmailOnMetadataScan) {
		this.sendEmailOnMetadataScan = sendEmailOnMetadataScan;
	}

}
