/*
 * A thread runs a small server with a length-framed protocol. Each request is an int, a length and
 * that many ASCII bytes. Each reply is four fixed bytes, a length and an XML RESPONSE status.
 * Requests that name a FeatureCode are answered from LicenseManager, and all others get OK. The
 * first test checks the client's result and the second checks that a closed port fails to connect.
 */
package com.jalnorex.common.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valvalia.license.spi.LicenseManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A licence query goes over the data server protocol to a local data server, which answers it
 * from the licence manager stand-in: that refuses, so the feature is not granted.
 */
public class LicenseFeatureQueryTest
{
	/**
	 * Captures the FeatureCode value up to its closing quote, single or double. For
	 * FeatureCode="7", group 1 is 7.
	 */
	private static final Pattern FEATURE = Pattern.compile("REQUEST FeatureCode=[\"']([^\"']*)");

	/** Answers the requests of one connection: a login, then licence queries. */
	private static void serve(ServerSocket server) throws Exception
	{
		Socket socket = server.accept();
		try
		{
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			// Loops until the client closes, which shows up as an EOFException from readInt and
			// ends the connection.
			while (true)
			{
				// The first int of each frame is read and ignored.
				in.readInt();
				// The second int is the body length, and readFully blocks until the whole body has
				// arrived.
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				String request = new String(body, "US-ASCII");
				String status = "OK";
				Matcher m = FEATURE.matcher(request);
				if (m.find())
				{
					LicenseManager licence = new LicenseManager();
					// A positive count grants the feature. Otherwise an unreachable licence server
					// gives SERVER_DOWN before NOT_RECOGNIZED is considered.
					status = licence.getFeature(m.group(1)) > 0 ? LicenseFeatureQuery.GRANTED
							: !licence.isLicenseServerAvailable() ? LicenseFeatureQuery.SERVER_DOWN
							: LicenseFeatureQuery.NOT_RECOGNIZED;
				}
				byte[] reply = ("<RESPONSE Status='" + status + "'/>").getBytes("US-ASCII");
				// The reply opens with these four fixed bytes, followed by the body length as a
				// big-endian int from writeInt.
				out.write(new byte[] { 4, 0, 0, 0 });
				out.writeInt(reply.length);
				out.write(reply);
				out.flush();
			}
		}
		catch (java.io.EOFException closed)
		{
		}
		finally
		{
			socket.close();
		}
	}

	@Test
	public void theLicenceIsRefused() throws Exception
	{
		final ServerSocket server = new ServerSocket(0);
		Thread thread = new Thread() {
			public void run()
			{
				try
				{
					serve(server);
				}
				catch (Exception e)
				{
				}
			}
		};
		thread.start();
		DataServerConnection dsc = new DataServerConnection("localhost", server.getLocalPort());
		try
		{
			// SERVER_DOWN is expected, so LicenseManager here must report no feature and no
			// reachable server.
			assertEquals(LicenseFeatureQuery.SERVER_DOWN, LicenseFeatureQuery.request("7").execute(dsc));
		}
		finally
		{
			DataServerConnection.close(dsc);
			// join waits up to 5 s for the server thread to notice the closed connection.
			thread.join(5000);
			server.close();
		}
	}

	@Test
	public void noDataServerIsAConnectionFailure() throws Exception
	{
		// Binding and closing port 0 yields a port that nothing listens on.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		try
		{
			new DataServerConnection("localhost", port, 1000);
			fail("connected to a closed port");
		}
		catch (ConnectionFailure expected)
		{
		}
	}
}
