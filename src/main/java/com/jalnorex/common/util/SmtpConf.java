/*
 * Reads the SMTP server, port, sender address, user and password as five system-value strings over
 * the given connection when constructed, and serves them through plain getters. SendMail reads
 * them through DeploymentProps.getSmtpConf(), where an empty or null user means no authentication.
 */
package com.jalnorex.common.util;

import com.jalnorex.common.dao.GetSystemValueStringDAO;

import java.sql.Connection;

public class SmtpConf {
	private String _mailServer;
	private String _fromAddress;		
	/**
	 * The port stays a string and is passed unchanged into the mail properties for both the host
	 * port and the socket factory port.
	 */
	private String _mailPort;		
	private String _user;		
	private String _passowrd;
	private static final String _SMTP_MAIL_SERVER = "PwebSMTPMailServer";
	private static final String _SMTP_FROM_ADDRESS = "PwebSMTPFromAddress";
	private static final String _SMTP_MAIL_PORT = "PwebSMTPMailPort";
	private static final String _SMTP_USER = "PwebSMTPUser";
	private static final String _SMTP_PASSOWRD= "PwebSMTPPassword";

	public SmtpConf(Connection con) {
		_mailServer = GetSystemValueStringDAO.execute(con, _SMTP_MAIL_SERVER);		
		_fromAddress = GetSystemValueStringDAO.execute(con, _SMTP_FROM_ADDRESS);		
		_mailPort = GetSystemValueStringDAO.execute(con, _SMTP_MAIL_PORT);		
		_user = GetSystemValueStringDAO.execute(con, _SMTP_USER);		
		_passowrd = GetSystemValueStringDAO.execute(con, _SMTP_PASSOWRD);		

	}

	public String getMailServer() {
		return _mailServer;
	}
	
	public String getFromAddress() {
		return _fromAddress;
	}

	public String getMailPort() {
		return _mailPort;
	}

	public String getUser() {
		return _user;
	}

	public String getPassword() {
		return _passowrd;
	}
}
