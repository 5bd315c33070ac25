package com.jalnorex.prospect.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.web.PwebServer;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The container's form login (JAAS policy wmLdap against the host's directory) in front of
 * every page, then the session start of SmartRequestProcessor on the host's stand-in database
 * (created from the shipped schema in a folder of this test's own): the servers, the users, the
 * privileges, the preferences and the session's forms, then the main page with its tabs.
 */
public class SessionStartTest {

    private Server server;
    private String base;

    @Before
    public void start() throws Exception {
        // Each test gets a new host folder under target, so no host state carries over between
        // tests.
        System.setProperty("jboss.server.home.dir", Files.createTempDirectory(Paths.get("target"), "host").toString());
        org.jboss.Main.start();
        // Port 0 lets the server take a free port; the actual port is read back for the base URL.
        server = PwebServer.start(0);
        base = "http://localhost:" + PwebServer.port(server) + PwebServer.CONTEXT_PATH;
        // A cookie manager keeps JSESSIONID between requests, which the container's form login
        // needs. stop sets the default back to null.
        CookieHandler.setDefault(new CookieManager());
    }

    @After
    public void stop() throws Exception {
        server.stop();
        org.jboss.Main.stop();
        CookieHandler.setDefault(null);
    }

    private String request(String path, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // With a body, the request is sent as a POST of form fields encoded in ISO-8859-1.
        if (post != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(post.getBytes("ISO-8859-1"));
        }
        // Every request must answer 200, a refused login included: the refusal shows only as text
        // on the page.
        assertEquals(200, c.getResponseCode());
        // The first line is the path the request ended on after redirects, so callers can tell
        // where a login led. The "\A" delimiter reads the whole body as one token.
        return c.getURL().getPath() + "\n" + new Scanner(c.getInputStream(), "ISO-8859-1").useDelimiter("\\A").next();
    }

    @Test
    public void loginLeadsToTheMainPage() throws Exception {
        String login = request("/Monitor.do", null);
        // The first request for a page returns the login form, posted to the container's
        // j_security_check.
        assertTrue(login, login.contains("action=\"/pweb/j_security_check\""));
        assertTrue(request("/j_security_check", "j_username=admin&j_password=wrong").contains("The user name or password is not valid."));

        String page = request("/j_security_check", "j_username=admin&j_password=admin");
        assertTrue(page, page.startsWith("/pweb/Monitor.do"));
        for (String tab : new String[] {"MyProspect", "Reporting", "Browse", "Monitor", "Preferences", "Tools"}) {
            assertTrue(tab, page.contains(">" + tab + "<"));
        }
    }
}
