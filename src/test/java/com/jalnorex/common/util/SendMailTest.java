package com.jalnorex.common.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.mail.MessagingException;

import org.junit.Test;

/**
 * SendMail takes the SMTP settings that DeploymentProps read from the system values; a mail
 * server that does not answer is a MessagingException.
 */
public class SendMailTest
{
	@Test
	public void aMailServerThatDoesNotAnswerIsAMessagingException() throws Exception
	{
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();

		Connection con = DriverManager.getConnection("jdbc:h2:mem:sendmail;MODE=Oracle;NON_KEYWORDS=VALUE");
		try
		{
			Statement st = con.createStatement();
			st.execute("CREATE TABLE wm_system_values_v (name VARCHAR(64), value VARCHAR(256))");
			st.execute("INSERT INTO wm_system_values_v VALUES ('PwebSMTPMailServer', 'localhost')");
			st.execute("INSERT INTO wm_system_values_v VALUES ('PwebSMTPMailPort', '" + port + "')");
			st.execute("INSERT INTO wm_system_values_v VALUES ('PwebSMTPFromAddress', 'reports@localhost')");
			DeploymentProps.setEmailNotificationEnabled(con);
		}
		finally
		{
			con.close();
		}
		assertTrue(DeploymentProps.isEmailNotificationEnabled());

		try
		{
			new SendMail("<p>done</p>", "Report", "user@localhost").postMail();
			fail("the mail was sent to a closed port");
		}
		catch (MessagingException expected)
		{
		}
	}
}
