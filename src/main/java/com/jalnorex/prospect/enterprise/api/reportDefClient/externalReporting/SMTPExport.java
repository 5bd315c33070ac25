/*
 * Holds the e-mail destination settings: whether it is selected, the formats to send, the
 * notification-only flag, the addressees as system users and recipients, and the subject and
 * sender.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting;

import java.io.Serializable;

/**
 * Export of the report result by e-mail.
 * Booleans have both get and is readers, as the callers use both.
 */
public class SMTPExport implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean selected;
	private ExportFormats exportFormats;
	private boolean notificationEmailOnly;
	/**
	 * systemUsers and recipients are each kept as one String; nothing here splits or checks them.
	 */
	private String systemUsers;
	private String recipients;
	private String subject;
	private String mailFrom;

	public SMTPExport() {
	}

	public boolean getSelected() {
		return selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Null until set, and returned without a copy.
	 */
	public ExportFormats getExportFormats() {
		return exportFormats;
	}

	public void setExportFormats(ExportFormats exportFormats) {
		this.exportFormats = exportFormats;
	}

	/**
	 * getNotificationEmailOnly and isNotificationEmailOnly read one field, so both give the same
	 * answer.
	 */
	public boolean getNotificationEmailOnly() {
		return notificationEmailOnly;
	}

	public boolean isNotificationEmailOnly() {
		return notificationEmailOnly;
	}

	public void setNotificationEmailOnly(boolean notificationEmailOnly) {
		this.notificationEmailOnly = notificationEmailOnly;
	}

	public String getSystemUsers() {
		return systemUsers;
	}

	public void setSystemUsers(String systemUsers) {
		this.systemUsers = systemUsers;
	}

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Stored as given, with no address check.
	 */
	public String getMailFrom() {
		return mailFrom;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

}
