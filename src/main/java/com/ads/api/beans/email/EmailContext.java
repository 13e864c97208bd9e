/*
 * Collects what one outgoing email needs: recipient lists, sender, subject, body text, attachments
 * and a map of template parameters. Recipients, attachments and parameters only grow through add
 * methods, and the getters return the live collections. setContextParams copies the current
 * recipients, subject and body into the parameter map under @-delimited keys. expandTemplate then
 * passes that map to EmailUtil to rewrite the subject or the body in place, so parameters must
 * already be in the map when expansion runs.
 */
package com.ads.api.beans.email;

import com.ads.api.util.EmailUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class EmailContext {
		
		/**
		 * Chooses which field expandTemplate rewrites: the subject or the message body.
		 */
		public enum Placeholder{
			SUBJECT,MESSAGE;
		}
		
		private final Collection<String> toEmails;
		private String fromEmail;
		private String subject;
		private String emailContent;
		private final Collection<String> ccEmails;
		private final Collection<String> bccEmails;
		private Collection<EmailAttachment> attachments;
		private Map<String, String> params;
		
		/**
		 * Each collection is created here and never replaced, so the collection getters never
		 * return null; the String fields stay null until set.
		 */
		public EmailContext() {
			super();
			this.toEmails = new ArrayList<String>();
			this.ccEmails = new ArrayList<String>();
			this.bccEmails = new ArrayList<String>();
			this.attachments = new ArrayList<EmailAttachment>();
			this.params = new HashMap<String, String>();
		}

		public EmailContext(String toEmail) {
			this();
			this.addToEmail(toEmail);
		}

		/**
		 * Chains through the one-argument constructor, so the recipient list starts with exactly
		 * toEmail.
		 */
		public EmailContext(String toEmail, String fromEmail) {
			this(toEmail);
			this.setFromEmail(fromEmail);
		}

		/**
		 * Appends without checks; duplicates and null are kept.
		 */
		public final void addToEmail(String toEmail) {
			this.toEmails.add(toEmail);
		}

		public final void setFromEmail(String fromEmail) {
			this.fromEmail = fromEmail;
		}

		public final String getSubject() {
			return subject;
		}

		public final void setSubject(String subject) {
			this.subject = subject;
		}

		public final String getEmailContent() {
			return emailContent;
		}

		public final void setEmailContent(String emailContent) {
			this.emailContent = emailContent;
		}

		public final void addCCEmail(String ccEmail) {
			this.ccEmails.add(ccEmail);
		}

		public final void addBCCEmail(String bccEmail) {
			this.bccEmails.add(bccEmail);
		}

		public final void addAttachment(EmailAttachment attachment) {
			this.attachments.add(attachment);
		}

		/**
		 * Returns the internal list, so a caller's changes alter this context.
		 */
		public final Collection<String> getToEmails() {
			return toEmails;
		}

		public final String getFromEmail() {
			return fromEmail;
		}

		public final Collection<String> getCCEmails() {
			return ccEmails;
		}

		public final Collection<String> getBCCEmails() {
			return bccEmails;
		}

		public final Collection<EmailAttachment> getEmailAttachments() {
			return attachments;
		}

		public final String getParam(final String key) {
			return params.get(key);
		}

		public final Collection<String> getParamKeys() {
			return params.keySet();
		}

		public final Collection<String> getParamValues() {
			return params.values();
		}

		public final void addParam(final String key, final String value) {
			params.put(key, value);
		}

		public final Map<String, String> getParams(){
			return params;
		}

		/**
		 * Replaces the field with the expanded text, so a second call expands text that was
		 * already expanded.
		 */
		public final void expandTemplate(Placeholder placeholder) {
			switch (placeholder) {
			case MESSAGE:
				emailContent=EmailUtil.expandTemplate(emailContent, params);
				break;
			case SUBJECT:
				subject=EmailUtil.expandTemplate(subject, params);
			default:
				break;
			}
		}
		
		/**
		 * Takes a snapshot of the current values: later changes to the subject or recipients are
		 * not seen until this runs again. put overwrites same-named keys added earlier by
		 * addParam.
		 */
		public final void setContextParams() {
			// Throws IndexOutOfBoundsException when no recipient was added; the cast holds because
			// the constructor always builds an ArrayList.
			params.put("@toAddress@", ((ArrayList<String>) this.toEmails).get(0));
			// Joins with commas, e.g. ["a", "b"] gives "a,b"; an empty list gives an empty string.
			params.put("@toAddresses@", StringUtils.join(this.toEmails.toArray(), ","));
			params.put("@fromAddress@", "");
			params.put("@adminEmailAddress@", "");
			params.put("@password@", "");
			// Wraps the subject in double quotes, e.g. Report becomes "Report"; a null subject
			// yields the text null inside quotes.
			params.put("@subject@", "\""+this.subject+"\"");
			params.put("@ccList@", StringUtils.join(ccEmails.toArray(), ","));
			params.put("@message@", emailContent);
			params.put("@filePath@", "");
		}
		
	}
