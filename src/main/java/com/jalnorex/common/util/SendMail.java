/*
 * Builds and sends one HTML email over SMTPS. Each constructor stores the message, subject and
 * single recipient. It then fills a Properties set with host, port and an SSL socket factory, and
 * decides from the user name whether authentication is on. The first constructor takes these
 * settings from DeploymentProps.getSmtpConf(), the second from its arguments. postMail then adds
 * protocol settings and opens a Session from those properties. With authentication it connects an
 * SMTPSSLTransport itself; otherwise it hands the message to Transport.send.
 */
package com.jalnorex.common.util;

import com.sun.mail.smtp.SMTPSSLTransport;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMail {
	
	private String emailMsg;
	private String emailSubject;
	private String emailTo;
	private Properties props;
	private boolean auth_needed;
	private String fromAddr;
	private String user;
	private String password;	
	
    /**
     * Gives the mail session the user and password of the enclosing instance whenever the session
     * asks for credentials. It is attached only when auth_needed is true.
     */
    private class SMTPAuthenticator extends Authenticator
    {
        public PasswordAuthentication getPasswordAuthentication()
        {
           return new PasswordAuthentication(user, password);
        }
    }


	
	public SendMail(String eMsg, String eSubject, String eTo)
	{
		
		this.emailMsg =  eMsg;
		this.emailSubject =  eSubject;
		this.emailTo =  eTo;


		user = DeploymentProps.getSmtpConf().getUser();
		password = DeploymentProps.getSmtpConf().getPassword();
		
		props = new Properties();
		
		
		props.setProperty("mail.transport.protocol", "smtps");

		//SMTP server name
		props.put("mail.smtps.host",DeploymentProps.getSmtpConf().getMailServer());

		//SMTP port
		props.put("mail.smtps.port",DeploymentProps.getSmtpConf().getMailPort());

		// The socket factory uses the same port with fallback off, so the connection starts with
		// SSL and does not retry as plain text.
		props.put("mail.smtps.socketFactory.port", DeploymentProps.getSmtpConf().getMailPort());
		props.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtps.socketFactory.fallback", "false");
		props.setProperty("mail.smtps.quitwait", "false");

		//Auth Needed?  SMTP user: 
		if( user != null && user.length() > 0) {
			// A null or empty user, for example "", turns auth off, so postMail skips the
			// authenticator and uses Transport.send.
			props.put("mail.smtps.auth","true");
			auth_needed = true;
		}
		else {
			props.put("mail.smtps.auth","false");
			auth_needed = false;
		}

		fromAddr = DeploymentProps.getSmtpConf().getFromAddress();
	}
	
	public SendMail (String eMsg, String eSubject, String eTo, String mServer, String mPort, 
					String usr, String pswd, String from) {
		
		this.emailMsg =  eMsg;
		this.emailSubject =  eSubject;
		this.emailTo =  eTo;
		user = usr;
		password = pswd;
		props = new Properties();
		System.out.print("ciao.... ");
		
		props.setProperty("mail.transport.protocol", "smtps");

		//SMTP server name
		props.put("mail.smtps.host",mServer);

		//SMTP port
		props.put("mail.smtps.port",mPort);

		props.put("mail.smtps.socketFactory.port", mPort);
		props.put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtps.socketFactory.fallback", "false");
		props.setProperty("mail.smtps.quitwait", "false");
		

		//Auth Needed?  SMTP user: 
		if( user != null && user.length() > 0) {
			props.put("mail.smtps.auth","true");
			auth_needed = true;
		}
		else {
			props.put("mail.smtps.auth","false");
			auth_needed = false;
		}

		fromAddr = from;
		
	}
	
	
    public void postMail() 
            throws MessagingException 
    {
 	
    	// The properties set here are written into the shared props, so calling postMail again
    	// just sets the same values.
    	Session sessionEmail; 
    	// Transport.send picks the transport by address type: send rfc822 addresses over smtps too
    	props.setProperty("mail.transport.protocol.rfc822", "smtps");
    	// JavaMail 1.4 would offer only TLSv1, which JDK 17 refuses
    	props.setProperty("mail.smtps.ssl.protocols", "TLSv1.2 TLSv1.3");

		if (auth_needed) {
			SMTPAuthenticator auth = new SMTPAuthenticator();
			sessionEmail = Session.getInstance(props,auth);				
			} else {
	  		sessionEmail = Session.getInstance(props);
		}

        Message msg = new MimeMessage(sessionEmail);
       //set the FromAddr
        msg.setFrom(new InternetAddress(fromAddr));

        //Set the TO ADDR
        InternetAddress address = new InternetAddress(emailTo);
        // Only one TO recipient is set, so emailTo must hold a single address.
        msg.setRecipient(Message.RecipientType.TO, address);
        msg.setSubject(emailSubject);

        //Set the Message Text
        msg.setContent(emailMsg, "text/html");

		// With auth on, the transport is connected explicitly with host, user and password, and it
		// is closed in finally even when sending throws. Without auth, Transport.send opens and
		// closes its own connection from the session properties.
		if (auth_needed) {
			// The cast relies on the smtps provider being SMTPSSLTransport; any other provider
			// class would throw ClassCastException here.
			SMTPSSLTransport tr = (SMTPSSLTransport) sessionEmail.getTransport("smtps");
			
			try {
				tr.connect(props.getProperty("mail.smtps.host"), user, password);
				tr.sendMessage(msg, msg.getRecipients(Message.RecipientType.TO));
			} finally {
				tr.close();
			}
		} else {
			Transport.send(msg);
		}
    	
    }

}
