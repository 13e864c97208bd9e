package com.ads.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Sign-in page form: the e-mail address that forgotPassword sends the login details to.
 */
public class LoginForm extends ValidatorActionForm {

	private String mailId = "";

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}
}
