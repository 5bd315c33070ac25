package com.jalnorex.common.mail;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain text mails through an SMTP server.
 */
public class Mailer
{
	private final Properties _props = new Properties();

	public Mailer(String smtpHost, int smtpPort)
	{
		_props.setProperty("mail.transport.protocol", "smtp");
		_props.setProperty("mail.smtp.host", smtpHost);
		_props.setProperty("mail.smtp.port", String.valueOf(smtpPort));
	}

	/**
	 * Send one mail to all the recipients.
	 * @param recipients the addresses (Strings) of the recipients
	 * @throws AddressException if an address cannot be parsed, or there is no recipient
	 * @throws MessagingException if the mail cannot be sent
	 */
	public void sendToRecipients(String from, List recipients, String subject, String body)
			throws AddressException, MessagingException
	{
		InternetAddress[] to = new InternetAddress[recipients.size()];
		try
		{
			for (int i = 0; i < to.length; i++)
			{
				// The strict parse rejects a malformed address before the empty check below.
				to[i] = new InternetAddress((String) recipients.get(i), true);
			}
			// An empty list fails here, before any session or connection is made.
			if (to.length == 0)
			{
				throw new AddressException("No recipient given");
			}
			InternetAddress sender = new InternetAddress(from, true);
			Message msg = new MimeMessage(Session.getInstance(_props));
			msg.setFrom(sender);
			msg.setRecipients(Message.RecipientType.TO, to);
			msg.setSubject(subject);
			msg.setText(body);
			Transport.send(msg);
		}
		catch (javax.mail.internet.AddressException e)
		{
			throw new AddressException(e.getMessage(), e);
		}
		catch (javax.mail.MessagingException e)
		{
			// javax.mail failures are rethrown as this package's MessagingException, keeping the
			// cause.
			throw new MessagingException(e.getMessage(), e);
		}
	}
}
