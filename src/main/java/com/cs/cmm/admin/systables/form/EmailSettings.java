/*
 * Struts validator form that carries mail server settings (host name, admin address and user name,
 * secret code, SMTP port, SSL and TSL flags) and the subject and message texts for user creation,
 * secret code reset and migration object emails. Struts fills it through the setters and reads it
 * back through the getters. validate passes straight to the superclass rules, and toString
 * flattens every field into one string, with the secret code masked.
 */
package com.cs.cmm.admin.systables.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class EmailSettings extends ValidatorActionForm {
    private String emailHostName;

    private String adminEmailId;

    private String adminEmailUserName;

    /**
     * Held as plain text, and the only field that toString never prints.
     */
    private String adminEmailSecretCode;

    /**
     * Stays 0 when the request never sets it; this class applies no range check, so any port
     * limits must come from the configured validation rules.
     */
    private int emailSMTPPort;

    /**
     * The two flags are separate booleans that both default to false; this class does not tie one
     * to the other.
     */
    private boolean emailUseSSL;

    private boolean emailUseTSL;

    private String userCreateSubject;

    private String userCreateMessage;

    private String secretCodeResetSubject;

    private String secretCodeResetMessage;

    private String migrationObjectSendingSubject;

    public String getEmailHostName() {
        return emailHostName;
    }

    public void setEmailHostName(String emailHostName) {
        this.emailHostName = emailHostName;
    }

    public String getAdminEmailId() {
        return adminEmailId;
    }

    public void setAdminEmailId(String adminEmailId) {
        this.adminEmailId = adminEmailId;
    }

    public String getAdminEmailUserName() {
        return adminEmailUserName;
    }

    public void setAdminEmailUserName(String adminEmailUserName) {
        this.adminEmailUserName = adminEmailUserName;
    }

    public String getAdminEmailSecretCode() {
        return adminEmailSecretCode;
    }

    public void setAdminEmailSecretCode(String adminEmailSecretCode) {
        this.adminEmailSecretCode = adminEmailSecretCode;
    }

    public int getEmailSMTPPort() {
        return emailSMTPPort;
    }

    public void setEmailSMTPPort(int emailSMTPPort) {
        this.emailSMTPPort = emailSMTPPort;
    }

    public boolean isEmailUseSSL() {
        return emailUseSSL;
    }

    public void setEmailUseSSL(boolean emailUseSSL) {
        this.emailUseSSL = emailUseSSL;
    }

    public boolean isEmailUseTSL() {
        return emailUseTSL;
    }

    public void setEmailUseTSL(boolean emailUseTSL) {
        this.emailUseTSL = emailUseTSL;
    }

    public String getUserCreateSubject() {
        return userCreateSubject;
    }

    public void setUserCreateSubject(String userCreateSubject) {
        this.userCreateSubject = userCreateSubject;
    }

    public String getUserCreateMessage() {
        return userCreateMessage;
    }

    public void setUserCreateMessage(String userCreateMessage) {
        this.userCreateMessage = userCreateMessage;
    }

    public String getSecretCodeResetSubject() {
        return secretCodeResetSubject;
    }

    public void setSecretCodeResetSubject(String secretCodeResetSubject) {
        this.secretCodeResetSubject = secretCodeResetSubject;
    }

    public String getSecretCodeResetMessage() {
        return secretCodeResetMessage;
    }

    public void setSecretCodeResetMessage(String secretCodeResetMessage) {
        this.secretCodeResetMessage = secretCodeResetMessage;
    }

    public String getMigrationObjectSendingSubject() {
        return migrationObjectSendingSubject;
    }

    public void setMigrationObjectSendingSubject(String migrationObjectSendingSubject) {
        this.migrationObjectSendingSubject = migrationObjectSendingSubject;
    }

    /**
     * Appends one label and value pair per field, in field order, into a single buffer. A null
     * String field prints as the word null, because StringBuffer.append does that for a null
     * reference. The secret code's value is never read here; a fixed row of asterisks stands in
     * its place.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Host Name: ").append(this.emailHostName);
        sb.append("Admin Email Id: ").append(this.adminEmailId);
        sb.append("Email User Name: ").append(this.adminEmailUserName);
        sb.append("Email Password: ").append("* * * * *");
        sb.append("SMTP Port: ").append(this.emailSMTPPort);
        sb.append("Use SSL: ").append(this.emailUseSSL);
        sb.append("Use TSL: ").append(this.emailUseTSL);
        sb.append("User Create Email Subject: ").append(this.userCreateSubject);
        sb.append("User Create Email Message: ").append(this.userCreateMessage);
        sb.append("Reset Password Email Subject: ").append(this.secretCodeResetSubject);
        sb.append("Reset Password Email Message: ").append(this.secretCodeResetMessage);
        sb.append("Migration Object Email Subject: ").append(this.migrationObjectSendingSubject);

        return sb.toString();
    }

    /**
     * Adds no checks of its own. ValidatorActionForm looks up its rule set by the mapping's action
     * path, so the rules that apply depend on which action submits this form.
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        return super.validate(mapping, request);
    }
}
