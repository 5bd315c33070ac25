/*
 * Tests the /smd_proxy servlet against a fake downloader host. A background thread on a free port
 * accepts one connection, reads two length-prefixed frames and answers each with a fixed reply,
 * recording what it received or the exception it hit. An embedded Jetty server with sessions hosts
 * the servlet. A default CookieManager makes the client send the session cookie back, so a connect
 * request and a later send request share the connection the proxy keeps. The tests cover relaying
 * a login and a request body, escaping credentials in the login XML, refusing send before connect,
 * and closing the socket when a login gets no answer.
 */
package com.jalnorex.prospect.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SM downloader proxy (/smd_proxy) logs in to the downloader host and relays a request
 * to it over the connection it keeps in the HTTP session.
 */
public class SmdProxyServletTest {

    private Server server;
    private ServerSocket downloader;
    /**
     * Filled by the downloader thread and read by the test thread: entry 0 is the login frame's
     * body, entry 1 the relayed request's body, and on failure the thread appends the exception's
     * text.
     */
    private final List received = new ArrayList();

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port, which the tests pass to the proxy as the host's port.
        downloader = new ServerSocket(0);
        new Thread(new Runnable() {
            public void run() {
                // Only one connection is accepted per test; a test that never connects leaves this
                // thread blocked in accept until stop() closes the socket.
                try (Socket s = downloader.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    OutputStream out = s.getOutputStream();
                    // Replies go out in order: the first answers the login frame, the second the
                    // relayed request.
                    for (String reply : new String[] { "<LOGIN status=\"ok\"/>", "<ANSWER rows=\"3\"/>" }) {
                        // Each incoming frame has a 4-byte header that is read and ignored, then a
                        // big-endian int length and that many body bytes.
                        in.readInt();
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        // The body is stored before the reply is written, so once the HTTP
                        // response arrives the entry is already in received.
                        received.add(new String(body, "ISO-8859-1"));
                        DataOutputStream frame = new DataOutputStream(out);
                        // Replies use the same framing: four header bytes, then the length and the
                        // body; reply.length() counts chars, which equals the byte count because
                        // ISO-8859-1 writes one byte per character.
                        frame.write(new byte[] { 4, 0, 0, 0 });
                        frame.writeInt(reply.length());
                        frame.write(reply.getBytes("ISO-8859-1"));
                        frame.flush();
                    }
                } catch (Exception e) {
                    received.add(e.toString());
                }
            }
        }).start();
        server = new Server(0);
        // SESSIONS turns on HTTP sessions, which hold the proxy's downloader connection between
        // requests.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/pweb");
        context.addServlet(SmdProxyServlet.class, "/smd_proxy");
        server.setHandler(context);
        server.start();
        // Java has no default cookie handler, so without this the session cookie would not be sent
        // back and send would find no login.
        CookieHandler.setDefault(new CookieManager());
    }

    @After
    public void stop() throws Exception {
        server.stop();
        downloader.close();
        CookieHandler.setDefault(null);
    }

    @Test
    public void connectsThenRelaysTheRequestBody() throws Exception {
        String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/pweb/smd_proxy";
        // connect makes the proxy log in to the fake host; the fake's ok answer becomes an OK
        // RESPONSE element for the client.
        String login = read(new URL(base + "?cmd=connect&user=admin&pwd=secret&host=localhost&port=" + downloader.getLocalPort())
                .openConnection());
        assertEquals("<RESPONSE message=\"OK\"/>", login.trim());

        HttpURLConnection send = (HttpURLConnection) new URL(base + "?cmd=send").openConnection();
        send.setDoOutput(true);
        send.setRequestProperty("Content-Type", "text/xml");
        send.getOutputStream().write("<QUERY report=\"7\"/>".getBytes("ISO-8859-1"));
        // The posted body reaches the downloader unchanged, and the downloader's reply comes back
        // as the HTTP body.
        assertEquals("<ANSWER rows=\"3\"/>", read(send).trim());

        assertTrue(received.get(0).toString(), received.get(0).toString().contains("admin"));
        assertEquals("<QUERY report=\"7\"/>", received.get(1));
    }

    @Test
    public void theLoginIsSentAsWellFormedXml() throws Exception {
        String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/pweb/smd_proxy";
        // %26 and %3C decode to & and <, so the login frame must carry them as &amp; and &lt;
        // inside its attributes.
        read(new URL(base + "?cmd=connect&user=R%26D&pwd=a%3Cb&host=localhost&port=" + downloader.getLocalPort()).openConnection());
        String query = received.get(0).toString();
        assertTrue(query, query.contains("Name=\"R&amp;D\"") && query.contains("Password=\"a&lt;b\""));
    }

    @Test
    public void sendWithoutLoginIsRefused() throws Exception {
        String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/pweb/smd_proxy";
        // This session never connected, so the proxy answers with an ERROR element.
        assertTrue(read(new URL(base + "?cmd=send").openConnection()).startsWith("<ERROR"));
    }

    @Test
    public void aLoginLeftUnansweredClosesItsConnection() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            final URL connect = new URL("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
                    + "/pweb/smd_proxy?cmd=connect&user=admin&pwd=wrong&host=localhost&port=" + silent.getLocalPort());
            // The connect blocks while it waits for a login answer, so it runs on its own thread;
            // its outcome is ignored because only the socket's end is checked.
            new Thread(() -> { try { read(connect.openConnection()); } catch (Exception e) { } }).start();
            try (Socket s = silent.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                in.readInt();
                in.readFully(new byte[in.readInt()]);
                // the host ends its side with no reply: the login fails, and the proxy closes the connection
                s.shutdownOutput();
                // Bounds the wait: if the proxy kept the connection open, the read would throw
                // after ten seconds instead of hanging.
                s.setSoTimeout(10000);
                // -1 is end of stream, meaning the proxy closed its side after the failed login.
                assertEquals(-1, in.read());
            }
        }
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole body; an
     * empty body gives "" because hasNext is false.
     */
    private static String read(java.net.URLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "ISO-8859-1").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
