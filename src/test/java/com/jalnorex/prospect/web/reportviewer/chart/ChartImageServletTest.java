/*
 * Runs ChartImageServlet in an embedded Jetty whose resource base is a fresh temporary folder. The
 * test writes a four-byte PNG file under pngFiles and an identical copy outside it, then requests
 * both by absolute path. Only the first is served, with type image/png and its own bytes.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * /servlet/chart serves the PNG files the chart renderers write under the web application's
 * pngFiles folder, and nothing outside the chart folders.
 */
public class ChartImageServletTest {

    private Server server;
    private File root;

    @Before
    public void start() throws Exception {
        root = Files.createTempDirectory("pweb").toFile();
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/pweb");
        // The temporary folder is the context's resource base, and the pngFiles folder is created
        // under it.
        context.setResourceBase(root.getPath());
        context.addServlet(ChartImageServlet.class, "/servlet/chart");
        server.setHandler(context);
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void servesAChartOfThePngFolderOnly() throws Exception {
        File chart = new File(root, "pngFiles/42-1700000000000.png");
        chart.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(chart)) {
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        }
        File elsewhere = new File(root, "secret.png");
        // The bytes and extension are the same as the chart's, so the 404 can only come from where
        // the file lies.
        Files.copy(chart.toPath(), elsewhere.toPath());

        HttpURLConnection ok = get(chart);
        assertEquals(200, ok.getResponseCode());
        assertEquals("image/png", ok.getContentType());
        try (InputStream in = ok.getInputStream()) {
            // 0x89 is the first byte written, so the body is the file's own content.
            assertEquals(0x89, in.read());
        }
        assertEquals(404, get(elsewhere).getResponseCode());
    }

    private HttpURLConnection get(File file) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // The absolute file path goes in the filename parameter, URL-encoded so that separators
        // survive the query string.
        return (HttpURLConnection) new URL("http://localhost:" + port + "/pweb/servlet/chart?filename="
                + URLEncoder.encode(file.getPath(), "UTF-8")).openConnection();
    }
}
