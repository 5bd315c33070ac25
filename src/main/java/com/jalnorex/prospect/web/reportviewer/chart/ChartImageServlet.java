/*
 * Streams a PNG chart file named by the filename request parameter. doGet passes the name to
 * chartFile, which keeps it only when the file lies directly inside a chart folder under the web
 * application's root. Any other name, or a path that is not a regular file, gets a 404; otherwise
 * the bytes are copied out in 8 KB chunks.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the chart images the chart renderers write (/servlet/chart?filename=, as the chart
 * fragment links them): the PNG files under the web application's pngFiles and outputcache
 * folders.
 */
public class ChartImageServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final String[] CHART_FOLDERS = { ReportViewerConst.PNG_FILES_DIRECTORY,
            ReportViewerConst.MYPROSPECT_FILES_DIRECTORY };

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fileName = request.getParameter("filename");
        File file = fileName == null ? null : chartFile(new File(fileName));
        if (file == null || !file.isFile()) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType("image/png");
        response.setContentLength((int) file.length());
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = response.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /**
     * The file if it lies in one of the chart folders, else null.
     */
    private File chartFile(File file) throws IOException {
        String root = getServletContext().getRealPath("/");
        // getRealPath gives null when the application is not deployed as files on disk; then no
        // folder can match, so every request gets a 404.
        if (root == null) {
            return null;
        }
        File canonical = file.getCanonicalFile();
        for (int i = 0; i < CHART_FOLDERS.length; i++) {
            File folder = new File(root, CHART_FOLDERS[i]).getCanonicalFile();
            // Both sides are made canonical, so '..' segments are resolved before the direct
            // parent is compared: with a chart folder F, F/a.png passes, but F/sub/a.png and
            // F/../a.png do not.
            if (canonical.getParentFile() != null && canonical.getParentFile().equals(folder)) {
                return canonical;
            }
        }
        return null;
    }
}
