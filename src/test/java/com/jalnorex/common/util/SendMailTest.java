/*
 * Each test writes SMTP settings into a fresh H2 table, lets DeploymentProps read them, then sends
 * one message with SendMail. The first test runs a TLS server socket on a thread that plays a
 * minimal SMTP dialogue and records the DATA lines. The default SSLContext is swapped for one that
 * trusts that server's certificate, and only during the send. The second test points the settings
 * at a closed port and expects a MessagingException.
 */
package com.jalnorex.common.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.mail.MessagingException;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

/**
 * SendMail takes the SMTP settings that DeploymentProps read from the system values and speaks
 * SMTPS to that server; a mail server that does not answer is a MessagingException.
 */
public class SendMailTest
{
	private static void smtpSettings(int port) throws Exception
	{
		// The database lives only while this connection is open, so DeploymentProps must have read
		// the values before the finally closes it.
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
		// Checks that the stored settings turned email notification on.
		assertTrue(DeploymentProps.isEmailNotificationEnabled());
	}

	@Test
	public void aMailGoesToTheConfiguredServer() throws Exception
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		// The same PKCS12 store gives the server its key and, through the trust manager factory,
		// gives the client trust in that certificate.
		ks.load(getClass().getResourceAsStream("/smtp-localhost.p12"), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
		tmf.init(ks);
		// previous keeps the JVM's default context so the finally can restore it.
		SSLContext ssl = SSLContext.getInstance("TLS"), previous = SSLContext.getDefault();
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// Port 0 lets the system choose. The thread accepts only one connection.
		final ServerSocket server = ssl.getServerSocketFactory().createServerSocket(0);
		final StringBuilder data = new StringBuilder();
		Thread smtp = new Thread() { public void run() {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				out.printf("220 localhost\r\n");
				// Every command other than DATA gets 250. The loop stops at QUIT or at the end of
				// the stream.
				for (String line; (line = in.readLine()) != null && !line.startsWith("QUIT");) {
					if (line.startsWith("DATA")) {
						out.printf("354 go on\r\n");
						// Message lines are copied until the lone dot that ends DATA, and the dot
						// itself is not kept.
						for (String d; !".".equals(d = in.readLine());) data.append(d).append('\n');
					}
					out.printf("250 ok\r\n");
				}
				out.printf("221 bye\r\n");
			} catch (Exception e) { data.append(e); }
		}};
		smtp.start();
		smtpSettings(server.getLocalPort());
		// The default is set just before sending and restored in finally, so later tests get the
		// usual default.
		SSLContext.setDefault(ssl);
		try
		{
			new SendMail("<p>done</p>", "Report", "user@localhost").postMail();
		}
		finally
		{
			SSLContext.setDefault(previous);
			server.close();
		}
		// join gives the server thread up to 5 s to finish recording the message before data is
		// read.
		smtp.join(5000);
		// data doubles as the failure message, so an exception the server thread appended is
		// shown.
		assertTrue(data.toString(), data.indexOf("Subject: Report") >= 0 && data.indexOf("To: user@localhost") >= 0);
	}

	@Test
	public void aMailServerThatDoesNotAnswerIsAMessagingException() throws Exception
	{
		// Binding and closing port 0 yields a port that nothing listens on, so the connection is
		// refused.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		smtpSettings(port);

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
