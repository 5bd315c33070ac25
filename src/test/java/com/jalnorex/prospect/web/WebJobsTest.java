/*
 * Exercises the web application end to end from JUnit, over real HTTP requests and Flash Remoting
 * gateway calls, inside one logged-in admin session. A class-wide setup starts the JBoss host, an
 * embedded Jetty server on a free port and a shared cookie manager, then logs in. Each test seeds
 * rows straight into the host's database through sql, insert, document or folder. It then calls
 * announce so the folder listener brings new documents into the cache. Finally it requests pages
 * or gateway methods and asserts on the final path, the HTML, the deserialized result or the live
 * HttpSession. The static server, base URL, cookie store and last status are shared by every test,
 * so tests that swap the default cookie handler put COOKIES back when they finish.
 */
package com.jalnorex.prospect.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.ipc.FxDataServerPasswordEncryptor;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials;
import com.jalnorex.prospect.enterprise.folder.listener.Listener;
import com.jalnorex.prospect.web.common.permissions.PermissionsMatrix;
import com.jalnorex.prospect.web.monitor.cache.repository.RptStatus;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.reportviewer.data.DataParser;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.monitor.MonitorPageBean;
import com.jalnorex.prospect.web.struts.reporting.group.RunReportGroupForm;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerConverter;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.LDAPConnection;

import host.web.PwebServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the web application, each through HTTP requests to the running application:
 * web.xml's filters and servlets, Struts' request processor, the mapped action, its forward, the
 * Tiles layout and the view, or the Flash Remoting gateway, after a login as admin and the session
 * start on the host's stand-in database (created from the shipped schema in a folder of this
 * test's own).
 */
public class WebJobsTest {

    /**
     * Set by start; its handler is the WebAppContext whose session handler session() reads to
     * reach the server-side HttpSession behind the browser cookie.
     */
    private static Server server;
    /**
     * Scheme, host, the port bound at start and the context path; open, links and j16 append
     * application paths such as /Splash.do to it.
     */
    private static String base;
    /**
     * Holds the JSESSIONID of the shared admin session once it is installed as the default
     * CookieHandler, so every HttpURLConnection sends it. Tests that need a fresh session install
     * another manager and must restore this one afterwards, or later tests would run logged out or
     * in the wrong session.
     */
    private static final CookieManager COOKIES = new CookieManager();
    /**
     * Response code of the most recent open call; request and gateway use it to pick the input or
     * error stream, and j12 and j15 read it right after their call, before any other request
     * overwrites it.
     */
    private static int status;
    /** The folder listener, as the host runs it every minute: its run brings the documents of new folder events into the vault's cache. */
    private static final Listener FOLDERS = new Listener();

    @BeforeClass
    public static void start() throws Exception {
        // Gives the host a new, empty home folder under target on every run; remoteDataSource
        // later derives the deploy folder from this same property to drop extra data-source
        // descriptors there.
        System.setProperty("jboss.server.home.dir", Files.createTempDirectory(Paths.get("target"), "host").toString());
        org.jboss.Main.start();
        // Port 0 lets the server bind any free port, and PwebServer.port reads back the one
        // chosen, so base can only be built after this call returns.
        server = PwebServer.start(0);
        base = "http://localhost:" + PwebServer.port(server) + PwebServer.CONTEXT_PATH;
        // The cookie manager must be in place before logIn, otherwise the session cookie from the
        // first page would be dropped and the login would not belong to any session the tests
        // reuse.
        CookieHandler.setDefault(COOKIES);
        logIn();
        FOLDERS.perform(new Date(), 0); // its first run only clears the events left over
    }

    @AfterClass
    public static void stop() throws Exception {
        // The web server stops before the host it was started after.
        server.stop();
        org.jboss.Main.stop();
        // Clearing the default handler keeps the admin session cookie from leaking into anything
        // else running later in the same JVM.
        CookieHandler.setDefault(null);
    }

    /** The login form as a user posts it (after the first page, which starts the session). */
    private static void logIn() throws Exception {
        request("/", null);
        // j_security_check is the servlet container's form-login endpoint; it only succeeds for
        // the session that the first request started, which the cookie manager now sends back.
        request("/j_security_check", "j_username=admin&j_password=admin");
    }

    private static HttpSession session() {
        // The server's handler is cast to WebAppContext because PwebServer deploys the application
        // as one; another handler type would fail here with a ClassCastException.
        SessionHandler sessions = ((WebAppContext) server.getHandler()).getSessionHandler();
        for (HttpCookie c : COOKIES.getCookieStore().getCookies()) {
            if (c.getName().equals("JSESSIONID")) {
                // The cookie value is passed through the session id manager to get the id the
                // session handler keys its sessions by, then the live session object is returned.
                return sessions.getSession(sessions.getSessionIdManager().getId(c.getValue()));
            }
        }
        // No JSESSIONID cookie gives null, so callers that go on to call removeAttribute or
        // getAttribute need a session started by an earlier request.
        return null;
    }

    private static HttpURLConnection open(String path, String post) throws Exception {
        // Each call opens its own connection; HttpURLConnection follows redirects by default,
        // which is what lets request report the path a redirect ended on.
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            // The body is written as ISO-8859-1 bytes exactly as given, so callers pass it already
            // form-encoded: spaces as + and a literal plus as %2B.
            c.getOutputStream().write(post.getBytes("ISO-8859-1"));
        }
        // Reading the response code sends the request and waits for the response; storing it here
        // is what request and gateway branch on.
        status = c.getResponseCode();
        return c;
    }

    /** The path the request ends on (redirects followed), a new line, and the page. */
    private static String request(String path, String post) throws Exception {
        HttpURLConnection c = open(path, post);
        // For codes of 400 and above getInputStream throws, so the error stream is read instead;
        // that one may be null when the response has no body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes the Scanner return the whole stream as one token; an empty or
        // missing body gives no token at all, hence the empty-string fallback.
        Scanner text = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "ISO-8859-1").useDelimiter("\\A");
        // After a redirect getURL is the final URL, so tests check where an action sent the
        // browser with startsWith, e.g. /pweb/OpenDeleteReport.do; a 500 with no body still
        // returns the path and a newline.
        return c.getURL().getPath() + "\n" + (text.hasNext() ? text.next() : "");
    }

    /** A call through the Flash Remoting gateway: the result, or the failure it sends back. */
    private static Object gateway(String service, String call) throws Exception {
        // The service name is relative to the application's web package, and each argument travels
        // in the query as argN, plus argN.property entries that fill in an object argument, e.g.
        // arg0.name=DefaultProspectDS.
        HttpURLConnection c = open("/gateway?service=com.jalnorex.prospect.web." + service + "&method=" + call, null);
        // The body is one Java-serialized object, either the call's result or the exception it
        // threw, so tests cast it to the type they expect; a missing stream would make the
        // ObjectInputStream constructor throw.
        return new ObjectInputStream(status < 400 ? c.getInputStream() : c.getErrorStream()).readObject();
    }

    private static void assertContains(String expected, String page) {
        // The whole page goes into the failure message, so a failed check shows what the server
        // actually sent.
        assertTrue(expected + " not in:\n" + page, page.contains(expected));
    }

    /** The document types of the shipped schema. */
    private static final int FOLDER = 1, REPORT = 2, REPORT_GROUP = 3, RESULT = 4, SCHEDULE = 5, PAGE = 6;
    /** The documents of the root folders of admin and of public. */
    private static final int ADMIN = 3, PUBLIC = 4;

    /** A row added by hand to the host's stand-in database (or another statement on it). */
    private static void sql(String statement, Object... values) throws Exception {
        // Each call opens and closes its own JDBC connection; with JDBC's default auto-commit the
        // statement is committed when it runs, so the application sees the row at once.
        try (Connection c = DriverManager.getConnection(System.getProperty("prospect.db.url"), "prospect", "prospect");
                PreparedStatement s = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are 1-based, so values[0] binds to the first placeholder.
                s.setObject(i + 1, values[i]);
            }
            s.execute();
        }
    }

    private static void insert(String table, String columns, Object... values) throws Exception {
        // Builds one placeholder per value, e.g. insert("pm_folder", "id, folderid, name", 60, 4,
        // "x") runs INSERT INTO pm_folder (id, folderid, name) VALUES (?, ?, ?); the column list
        // must name exactly as many columns as values are given.
        sql("INSERT INTO " + table + " (" + columns + ") VALUES (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")", values);
    }

    /** A document of admin's in a folder, readable and writable by the group Everybody, with the folder event that tells of it. */
    private static void document(int id, int folder, int type, int foreignKey, String name) throws Exception {
        // user_id and group_id are both 1, and group_read and group_write are "Y", as the method's
        // javadoc describes.
        insert("pm_document", "document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write",
                id, folder, type, foreignKey, name, 1, 1, "Y", "Y");
        // The event reuses the document id as its own id, so each test keeps its ids distinct (30,
        // 50, 100, 2500...); the event only reaches the cache when announce runs the listener.
        insert("pm_folder_event", "folder_event_id, document_id", id, id);
    }

    /** A folder (its pm_folder row and its document, both with the id given) in another folder. */
    private static void folder(int id, int parent, String name) throws Exception {
        // The pm_folder row comes first and the document's foreign key is the same id, so folder
        // 60 is both pm_folder.id 60 and document 60.
        insert("pm_folder", "id, folderid, name", id, parent, name);
        document(id, parent, FOLDER, id, name);
    }

    private static void announce() {
        // Runs the listener once, now, the way the host's minute timer would; tests call it after
        // their inserts and before requesting any page that lists the new documents.
        FOLDERS.perform(new Date(), 0);
    }

    /** The vault's tree with the folder opened, then the virtual folder of the label chosen that follows it. */
    private static String browseVault(int folder, String name, String label) throws Exception {
        // The vault browse page opens first, so the treeview requests that follow select nodes in
        // the vault's public tree.
        request("/Browse.do?Browse=vault", null);
        // Selecting the folder's node, keyed by its document id, expands it in the returned tree.
        String tree = request("/treeview.do?tree=publicTree&changeTreeViewSelection=true&nodeId=" + folder, null);
        // Virtual folders such as Results or Report Definitions carry negative node ids; the
        // pattern captures the id from the link whose text is the label.
        Matcher node = Pattern.compile("nodeId=(-\\d+)&[^>]*>" + label + "<").matcher(tree);
        // The search starts at the folder's own link, so it finds the first matching label after
        // it, i.e. the child of that folder and not one of an earlier folder; an absent folder
        // name gives -1 and find throws IndexOutOfBoundsException.
        assertTrue(label + " not in:\n" + tree, node.find(tree.indexOf(">" + name + "</a>")));
        // Selecting the virtual node returns the page that lists the documents of that kind inside
        // the folder.
        return request("/treeview.do?tree=publicTree&changeTreeViewSelection=true&nodeId=" + node.group(1), null);
    }

    @Test
    public void j01SplashAndNotices() throws Exception {
        assertContains("Welcome to Prospect 4.3", request("/Splash.do", null));
        assertContains("Copyright (c) Jalnorex. All rights reserved.", request("/Notices.do?notice_link=copyright", null));
    }

    @Test
    public void j02SplashRegressionReportChecksItsRangeThenRunsTheReportBean() throws Exception {
        // The shared arguments: arg0 is an object whose entityName and instanceId are set,
        // followed by the plain arguments arg2 to arg5.
        String params = "&arg0=&arg0.entityName=Cell&arg0.instanceId=7&arg2=0&arg3=0&arg4=Cell&arg5=drops";
        // A range of 0 in arg1 is rejected by the report's own check before it reaches any
        // database call.
        LocalizedException e = (LocalizedException) gateway("splashreport.SplashReport", "runReportFlex&arg1=0" + params);
        assertEquals("splash.report.invalid_date_range", e.getKey());
        assertEquals("The report needs a number of hours, days or weeks.", e.getMessage());
        // the report runs on the program's database, where it ends at the package that initializes it (rg_common)
        Exception run = (Exception) gateway("splashreport.SplashReport", "runReportFlex&arg1=8" + params);
        assertContains("Database error ORA-90079.", run.getMessage());
    }

    @Test
    public void j03MyProspectListsAndOpensThePages() throws Exception {
        // Page row 30 in admin's root folder; document 30 of type PAGE points to it through its
        // foreign key.
        insert("pe_page", "page_id, user_id, folder_id, name, page_text, refresh_interval", 30, 1, ADMIN, "j03 page", "the busy hours", 0);
        document(30, ADMIN, PAGE, 30, "j03 page");
        announce();
        String page = request("/MyProspect.do?MyProspect=open_page", null);
        // MyProspect.do redirects, and the final path shows it landed on the open/delete page's
        // action.
        assertTrue(page.startsWith("/pweb/OpenDeleteMyProspect.do"));
        assertContains(">j03 page</option>", page);
        // Opening the page by its page_id shows its page_text.
        assertContains("the busy hours", request("/OpenMyProspect.do?OpenPageId=30", null));
    }

    @Test
    public void j05OpenReportListsTheReports() throws Exception {
        // The pm_report row and its document share the id 50, the same pattern the later report
        // tests follow.
        insert("pm_report", "id, name, category, folderid", 50, "j05 report", "Performance", ADMIN);
        document(50, ADMIN, REPORT, 50, "j05 report");
        announce();
        String page = request("/Reporting.do?Reporting=open_report", null);
        assertTrue(page.startsWith("/pweb/OpenDeleteReport.do"));
        assertContains(">j05 report</option>", page);
    }

    @Test
    public void j06RunReportOffersTheVaultFolders() throws Exception {
        folder(60, PUBLIC, "j06 folder");
        announce();
        // The first post switches the form into editing the destination, which is what makes it
        // offer the folder choice.
        request("/RunReport.do", "editDestinationButton.x=edit");
        // With the vault chosen the list shows public's folders; the (r/w) prefix follows from the
        // group read and write flags set by document.
        assertContains(">(r/w)&nbsp;&nbsp;&nbsp;&nbsp;j06 folder</option>", request("/RunReport.do", "privatePublicTemp=vault"));
    }

    @Test
    public void j07ReportGroupOpenListShowsTheGroupsOfTheFolder() throws Exception {
        // Only a document is added, no group row; the list's option value is its foreign key 31,
        // not the document id 41.
        document(41, ADMIN, REPORT_GROUP, 31, "Daily group");
        announce();
        String page = request("/Reporting.do?Reporting=open_report_group", null);
        assertContains("<h3>Open report group</h3>", page);
        assertContains("<option value=\"31\" >Daily group", page);
    }

    @Test
    public void j08SchedulesOpenListAndEditorWithItsTimeZones() throws Exception {
        // Likewise the schedule option carries the foreign key 21.
        document(42, ADMIN, SCHEDULE, 21, "Nightly");
        announce();
        assertContains("<option value=\"21\" >Nightly", request("/Reporting.do?Reporting=open_schedule", null));
        // With no schedule chosen the editor opens on its defaults, Once and Monday, which the
        // next two checks read off the selected options.
        String page = request("/EditSchedule.do", null);
        assertContains("<option value=\"Once\" selected=\"selected\">Once</option>", page);
        assertContains("<option value=\"Monday\" selected=\"selected\">Monday</option>", page);
    }

    @Test
    public void j09ReportViewerFindsTheResultFileThenStopsAtTheViewTracking() throws Exception {
        // The file row points to a path that is never written; the viewer only needs the name it
        // looks up.
        insert("pm_file", "file_id, filename", 90, "target/j09.xml");
        // Result 90 links task 90 to file 90; row_count is 1.
        insert("pe_report_result", "report_result_id, task_id, row_count, file_id", 90, 90, 1, 90);
        document(90, PUBLIC, RESULT, 90, "j09 result");
        announce();
        // pe_track.result_view, a package, follows the file name's lookup
        assertContains("The report could not be read: Database error ORA-90079.",
                request("/ReportViewer.do?Source=Browse&ReportType=HTML&reportResultId=90", null));
        // Result 99 has no document, so the viewer reports a missing read permission rather than a
        // missing result.
        assertContains("<li>You do not have permission to read the report result 99.</li>", request("/ReportViewer.do?Source=Browse&ReportType=HTML&reportResultId=99", null));
        // the downloader's page opens in a session where the monitor was never shown
        session().removeAttribute("monitorPageBean");
        // Task 90 here is the result row's task_id, and the page must still render once the
        // monitor bean is gone.
        assertContains("WebSMDownloader.CAB", request("/reporting-smdownload.do?taskId=90", null));
    }

    @Test
    public void j09ReportViewerReadsAResultFileThenExportsItForExcel() throws Exception {
        // The file has a report name in its header and one table of three columns: a date key with
        // its own format, a DOUBLE column without one, and a column with a non-ASCII name, plus
        // one row tagged with rollup 11.
        Files.write(Paths.get("target/j09-read.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><report><header>"
                + "<wm-report-def-value><name>Cell rates</name></wm-report-def-value></header><body><table><thead><tr>"
                + "<th dbType=\"DATE\" format=\"yyyy-MM-dd\" isKey=\"true\">T_DAY</th><th dbType=\"DOUBLE\">BAND</th>"
                + "<th isKey=\"false\">D\u00e9bit</th></tr></thead><tbody><tr rollup=\"11\"><td>2024-01-02</td><td>1.5</td>"
                + "<td>2.5</td></tr></tbody></table></body></report>").getBytes("UTF-8"));
        DataParser parser = new DataParser();
        parser.parseReport("target/j09-read.xml");
        // Parsing fills the ReportData that both the checks and the converter read.
        ReportData data = parser.getReportData();
        assertEquals("Cell rates", data.getReportInfo().getReportName());
        // the date mask of the rollup takes the date key alone, not the double key beside it
        assertEquals("yyyy-MM-dd", data.getRollups().getSetting("11").getDateFormat().toPattern());
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        // Converts the parsed report to Excel-style HTML in memory.
        ReportViewerConverter.convertToXlsHtml(data, xls, true);
        // The output is read as US-ASCII, so the check holds only if é is written as the numeric
        // entity &#233;.
        assertContains("<th>D&#233;bit</th>", xls.toString("US-ASCII"));
    }

    @Test
    public void j10BrowseShowsTheVaultDocuments() throws Exception {
        // Folder 100 under public holds report 101 and results 102 and 103, which have no
        // pe_report_result rows.
        folder(100, PUBLIC, "j10 folder");
        insert("pm_report", "id, name, category, folderid", 101, "j10 report", "Performance", 100);
        document(101, 100, REPORT, 101, "j10 report");
        document(102, 100, RESULT, 102, "j10 result");
        document(103, 100, RESULT, 103, "j10 other result");
        announce();
        // refreshing the remote view before any tree is shown stays on the browse page
        session().removeAttribute("treeviewBean");
        // The page must not carry the generic failure text.
        String refreshed = request("/BrowseRemote.do", "actionButton=RefreshView");
        assertTrue(refreshed, !refreshed.contains("The request could not be completed"));
        assertContains(">j10 folder</a>", request("/Browse.do?Browse=vault", null));
        // browseVault finds the Report Definitions node under j10 folder and lists the report in
        // it.
        assertContains(">j10 report</a>", browseVault(100, "j10 folder", "Report Definitions"));
        String results = browseVault(100, "j10 folder", "Results");
        assertContains("/OpenDocument.do?DocId=102\">j10 result</a>", results);
        // each result's own view link opens the viewer on it
        for (int id : new int[] {102, 103}) {
            // Captures each result's view link relative to /pweb; in HTML its ampersands are
            // written &amp;, and they are turned back before the request.
            Matcher view = Pattern.compile("href=\"/pweb(/FileOperations.do\\?[^\"]*checkedFileKeys=" + id + "&amp;viewType=VIEW_HTML)\"").matcher(results);
            assertTrue(results, view.find());
            String page = request(view.group(1).replace("&amp;", "&"), null);
            // The link redirects to the viewer, which then reports the result as missing because
            // only its document exists.
            assertTrue(page, page.startsWith("/pweb/ReportViewer.do"));
            assertContains("The report result " + id + " does not exist.", page);
        }
    }

    @Test
    public void j11DeleteReachesTheFolderManager() throws Exception {
        // Report 111 in folder 110; browsing it first puts the Report Definitions view in the
        // session, and FileOperations then selects the document for deletion.
        folder(110, PUBLIC, "j11 folder");
        insert("pm_report", "id, name, category, folderid", 111, "j11 report", "Performance", 110);
        document(111, 110, REPORT, 111, "j11 report");
        announce();
        browseVault(110, "j11 folder", "Report Definitions");
        request("/FileOperations.do", "selectedFileOperation=delete&checkedFileKeys=111&actionString=");
        // the vault deletes a document through the pe_pmdoc package
        assertContains("The selected items could not be deleted:<br>&nbsp;&nbsp;Database error ORA-90079.", request("/Delete.do", "deleteButton.x=1"));
    }

    @Test
    public void j12ExternalDownloadLogsInItself() throws Exception {
        // With no cookie handler the requests carry no session and keep none, so DownloadFile has
        // to authenticate from the user name and password in its query.
        CookieHandler.setDefault(null);
        try {
            String query = "&documentPath=/Users/public&documentName=daily&mimeType=text/xml";
            // A wrong password gives the error page with status 500.
            assertContains("Password Incorrect/Password Required", request("/DownloadFile.do?userName=admin&password=wrong" + query, null));
            assertEquals(500, status);
            // as admin, past the privilege checks to the document's details, which pe_browser_api finds
            assertContains("Database error ORA-90079.", request("/DownloadFile.do?userName=admin&password=admin" + query, null));
        } finally {
            // Restored even when an assertion fails, so the following tests keep the admin
            // session.
            CookieHandler.setDefault(COOKIES);
        }
    }

    @Test
    public void j13StatusMonitorListsTheTasksAndStopsAtTheJobsOuterJoin() throws Exception {
        // Job 7 gets two running tasks, 71 owned by admin and 72 owned by public, written straight
        // into the status views and active_task.
        sql("INSERT INTO report_group_status_v (job_id, job_type, group_name, owner, schedule_date_time, status_word)"
                + " VALUES (7, 10, 'Daily group', 'admin', SYSDATE, 'Active')");
        sql("INSERT INTO active_task (task_id, job_id) VALUES (71, 7)");
        sql("INSERT INTO report_status_v (task_id, job_id, report_name, report_type, owner, job_scheduled_start, task_started,"
                + " status_word, status_message) VALUES (71, 7, 'Cell drops', 'Web', 'admin', SYSDATE, SYSDATE, 'Running', 'step 1')");
        sql("INSERT INTO active_task (task_id, job_id) VALUES (72, 7)");
        sql("INSERT INTO report_status_v (task_id, job_id, report_name, report_type, owner, job_scheduled_start, task_started,"
                + " status_word, status_message) VALUES (72, 7, 'Public drops', 'Web', 'public', SYSDATE, SYSDATE, 'Running', '')");
        // Opening the task monitor first creates the monitorPageBean that the filter updates and
        // that the test reads back below.
        request("/Monitor.do?Monitor=tasks", null);
        // the advanced search offers the server's owners, statuses and types; searched by owner, it lists admin's task alone
        String search = request("/Search.do?SearchType=AdvancedSearch", null);
        assertContains("<option value=\"2\">public</option>", search);
        assertContains("<option value=\"3\">Running</option>", search);
        assertContains("<option value=\"12\">Web</option>", search);
        // Only the owner filter is set and the other selects stay at option 0, so only the owner
        // choice narrows the list, to task 71.
        String page = request("/FilterSelection.do", "nameMatchStr=&ownerSelect.selectedOptionValue=1&statusSelect.selectedOptionValue=0"
                + "&typeSelect.selectedOptionValue=0&datePrefixSelect.selectedOptionValue=older+than&dateRangeNum=0"
                + "&dateUnitSelect.selectedOptionValue=hour(s)&filterSubmitBtn=Search");
        assertTrue(page, !page.contains("The status monitor failed"));
        // The page bean in the live session holds the filtered list, so its contents are checked
        // directly as well as in the HTML.
        List tasks = ((MonitorPageBean) session().getAttribute("monitorPageBean")).getPageObj().getItemList();
        assertEquals(1, tasks.size());
        RptStatus task = (RptStatus) tasks.get(0);
        assertEquals(71, task.getTaskId());
        assertEquals(7, task.getJobId());
        assertEquals("Cell drops", task.getName());
        // the page itself lists it (name, owner, status), and "Show details" on it opens its details
        assertContains("nowrap>Cell drops</td>", page);
        assertContains("nowrap>admin</td>", page);
        assertContains("nowrap>Running</td>", page);
        // a page field left blank is the monitor's error, and the list stays
        page = request("/PagingSelection.do", "currentPageNumDown=&pagingSubmitBtnDown=Go");
        assertContains("Page:  is not a number.", page);
        assertContains("nowrap>Cell drops</td>", page);
        // Asks to view task 71 with the top action select at option 6; the response is the page
        // that opens the details window.
        String opened = request("/ViewDispatch.do", "actionType=View&viewSelection=Top&viewActionTopSelect.selectedOptionValue=6&selectedItems=71");
        // the page opens the details in a window of the session's, whose name is no session id
        assertContains("openWindow('ViewAction.do?', 'tasks", opened);
        // The window name must not carry the session id, which session() reads from the live
        // session.
        assertTrue(opened, !opened.contains(session().getId()));
        // TaskNo is sent as the literal text null.
        String details = request("/ViewAction.do?Id=71&IdType=tasks&IdStatus=Running&JobId=7&TaskNo=null", null);
        // The search starts at the details heading, so "step 1" must come from the details and not
        // from the list; a page without the heading makes substring throw.
        assertContains("nowrap>step 1</td>", details.substring(details.indexOf("Status for")));
        // the jobs' query counts their active tasks through a (+) join, which the stand-in refuses
        request("/Monitor.do?Monitor=jobs", null);
        // The jobs search must not show the monitor's failure page even though its query fails on
        // this database.
        page = request("/FilterSelection.do", "filterSubmitBtn=Search");
        assertTrue(page, !page.contains("The status monitor failed"));
        // The list stays empty rather than failing the page.
        assertEquals(0, ((MonitorPageBean) session().getAttribute("monitorPageBean")).getPageObj().getItemList().size());
    }

    @Test
    public void j14PreferencesSavedStaySavedAfterLoggingOutAndIn() throws Exception {
        // The edit post returns the Tools preferences form.
        assertContains("value=\"Tools\"", request("/PrefsTools.do", "submitButton=edit"));
        // The second post saves two preferences.
        assertContains("Saved: Tools", request("/PrefsTools.do", "submitButton=Tools&autoOrganizeAD=byDay&DAMaxNumPerPage=55"));
        // Logging out and back in starts a new session, so the values read next must come from
        // storage, not from the old session.
        request("/logout.do", null);
        logIn();
        // The bean of the new session holds the saved page size as the text 55.
        assertEquals("55", ((PreferencesBean) session().getAttribute("preferencesBean")).getDAMaxNumPerPage());
        assertContains("organize: byDay", request("/Preferences.do", null));
    }

    @Test
    public void j15ToolsAndTheUdcEditorListAUdcAddedToTheDatabase() throws Exception {
        assertContains("Account Management</option>", request("/Tools.do", null));
        // the local data source is the enterprise server: it offers its UDCs only where the agent manager
        // found the ENTERPRISE feature at start
        assertEquals(0, ((Object[]) gateway("tools.UDCDelegate", "loadDatasources")).length);
        // Entity UdcCell gets two plain fields, and drop_rate is also registered as a UDC with a
        // source expression and owner admin.
        insert("pe_entity", "entity_id, entity_name", 1501, "UdcCell");
        insert("pe_field", "field_id, entity_id, field_name, is_dimension", 1502, 1501, "drop_rate", "N");
        insert("pe_field", "field_id, entity_id, field_name, is_dimension", 1503, 1501, "drops", "N");
        insert("pe_udc_field", "field_id, udc_source, owner, is_valid", 1502, "drops / attempts", "admin", "Y");
        insert("pe_feature", "supported_feature", "ENTERPRISE");
        Connection c = DriverManager.getConnection(System.getProperty("prospect.db.url"), "prospect", "prospect");
        try {
            // Re-reads the enterprise flag through this connection now that the feature row
            // exists; the finally block calls it again after deleting the row so later tests see
            // the flag without it.
            DeploymentProps.setEnterprise(c);
            WmUDCEditorCredentials[] sources = (WmUDCEditorCredentials[]) gateway("tools.UDCDelegate", "loadDatasources");
            assertEquals("DefaultProspectDS", sources[0].getDataSourcePk().getName());
            // arg0.name picks the data source and arg1 the entity.
            UdcField[] udcs = (UdcField[]) gateway("tools.UDCDelegate", "loadUDCs&arg0=&arg0.name=DefaultProspectDS&arg1=UdcCell");
            assertEquals("drop_rate", udcs[0].getFieldName());
            assertEquals("drops / attempts", udcs[0].getUdcSource());
            // the editor's field list: the entity's fields, then its UDCs, each field once
            WmCommonField[] fields = (WmCommonField[]) gateway("tools.UDCDelegate", "getFieldList&arg0=&arg0.name=DefaultProspectDS&arg1=UdcCell");
            // Two fields, not three: drop_rate is both an entity field and a UDC, yet it is listed
            // only once, in second place.
            assertEquals(2, fields.length);
            assertEquals("drop_rate", fields[1].getFieldName());
            // an empty expression: the parser's failure, whose cause holds its token (not serializable), comes back as text
            assertContains("could not be parsed", (String) gateway("tools.UDCDelegate", "validateUDC&arg0=&arg0.name=DefaultProspectDS&arg1=UdcCell&arg2="));
            // The failure travels back as a String with status 500.
            assertEquals(500, status);
        } finally {
            // Runs even when a check fails, so j16 and other later tests see no ENTERPRISE
            // feature.
            sql("DELETE FROM pe_feature");
            DeploymentProps.setEnterprise(c);
            c.close();
        }
    }

    @Test
    public void j17UdcPromotionListsTheModuleVersionsUdcsThenStopsAtItsPackage() throws Exception {
        // Module Core version 1.0, with one UDC of entity Cell in the module-version UDC view.
        insert("pe_module", "module_id, module_name", 1601, "Core");
        insert("pe_module_version", "module_version_id, module_id, version_name", 1602, 1601, "1.0");
        insert("pe_mv_udc_field_vw", "module_name, version_name, datasource_name, mv_entity_name, mv_field_name, udc_source, is_valid, local",
                "Core", "1.0", "DefaultProspectDS", "Cell", "drop_rate", "drops", "Y", "Y");
        // The result map is keyed by module name and version name joined by a space.
        List fields = (List) ((Map) gateway("enterprise.udc.PromotionManager", "getAllModuleVersionUdcFields")).get("Core 1.0");
        // The UDC is read from index 1 of that entry's list.
        assertEquals("drop_rate", ((WmModuleVersionUdcField) fields.get(1)).getFieldName());
        // Asks to remove that UDC from the nomination: arg0 names the module version, and arg1 the
        // entity, field and data source.
        LocalizedException e = (LocalizedException) gateway("enterprise.udc.PromotionManager", "removeNominatedUdcField"
                + "&arg0=&arg0.moduleName=Core&arg0.versionName=1.0&arg1=&arg1.entityName=Cell&arg1.fieldName=drop_rate"
                + "&arg1.dataSourceName=DefaultProspectDS");
        assertEquals("Database error ORA-90079.", e.getMessage());
    }

    @Test
    public void j16EnterpriseTabAndHierarchyManager() throws Exception {
        // The user's default General page from the preferences bean; the Enterprise tab falls back
        // to it.
        String home = ((PreferencesBean) session().getAttribute("preferencesBean")).getDefaultPage4General();
        HttpURLConnection tab = (HttpURLConnection) new URL(base + "/Enterprise.do").openConnection();
        // Redirects are not followed, so the Location header shows where the tab sends the user;
        // reading the header sends the request.
        tab.setInstanceFollowRedirects(false);
        assertTrue(tab.getHeaderField("Location").endsWith("/pweb/" + home + ".do"));
        // The entities query needs CONNECT BY, which this database refuses; the SQLException comes
        // back as the cause of the exception under the general SQL error key.
        LocalizedSQLException e = (LocalizedSQLException) gateway("enterprise.entity.HierarchyManager", "getEnterpriseEntities");
        assertEquals("general.sql.error", e.getKey());
        assertContains("CONNECT BY", e.getCause().getMessage());
    }

    /**
     * A remote data source with one module version (entities BSC and Cell, Cell's fields drops and FullKey) that
     * admin may report on, deployed as the data source administration deploys one; a new session sees it.
     */
    private static LDAPConnection remoteDataSource(String name, int id) throws Exception {
        // The data source row is active, not local and not deleted, with 24 report and busy-hour
        // timeslices.
        insert("pe_datasource", "datasource_name, active, local, deleted, report_timeslices, busyhour_timeslices", name, "Y", "N", "N", "24", "24");
        insert("pe_mv_datasource_vw", "datasource_name, module_name, version_name", name, name + "Module", "1.0");
        insert("pe_module", "module_id, module_name", id, name + "Module");
        // The ids derive from id: with 2401, module and version are 2401, BSC is entity 2401 and
        // Cell entity 2402 under it, and the fields drops and FullKey are 2401 and 2402, both on
        // Cell.
        insert("pe_module_version", "module_version_id, module_id, version_name, root_entity_name", id, id, "1.0", "BSC");
        insert("pe_mv_entity", "mv_entity_id, module_version_id, entity_name, can_report", id, id, "BSC", "Y");
        insert("pe_mv_entity", "mv_entity_id, module_version_id, entity_name, parent_mv_entity_id, can_report", id + 1, id, "Cell", id, "Y");
        // drops is a NUMBER traffic field summed with SUM; FullKey is a VARCHAR2 dimension.
        insert("pe_mv_field", "mv_field_id, mv_entity_id, field_name, is_dimension, field_type, aggr_name, is_virtual, is_available", id, id + 1, "drops", "N", "NUMBER", "SUM", "N", "Y");
        insert("pe_mv_field", "mv_field_id, mv_entity_id, field_name, is_dimension, field_type, is_virtual, is_available", id + 1, id + 1, "FullKey", "Y", "VARCHAR2", "N", "Y");
        String deploy = System.getProperty("jboss.server.home.dir") + "/deploy/";
        String ds = new String(Files.readAllBytes(Paths.get(deploy + "prospect-ds.xml")), "UTF-8");
        // Copies the default data-source descriptor under a new file name, with its JNDI name
        // ProspectDS/DefaultProspectDS replaced by the new one, so the host's deployment scanner
        // deploys a second data source.
        Files.write(Paths.get(deploy + "ProspectDS-" + name + "-ds.xml"), ds.replace("ProspectDS/DefaultProspectDS", "ProspectDS/" + name).getBytes("UTF-8"));
        String server = "jalnorexServerName=" + name + ",ou=Servers,o=jalnorex";
        // The directory listens on localhost port 10389; the connection stays open so
        // removeRemoteDataSource can delete the entries it adds.
        LDAPConnection ldap = new LDAPConnection("localhost", 10389);
        // Adds the server entry, its Users unit and an admin user under it holding the
        // Administrator role, which is what lets admin report on this data source.
        ldap.add(server, new Attribute("objectClass", "jalnorexServer"), new Attribute("jalnorexServerName", name));
        ldap.add("ou=Users," + server, new Attribute("objectClass", "organizationalUnit"), new Attribute("ou", "Users"));
        ldap.add("jalnorexUserId=admin,ou=Users," + server, new Attribute("objectClass", "jalnorexUser"),
            new Attribute("jalnorexUserId", "admin"), new Attribute("jalnorexRoleSet", "jalnorexRoleName=Administrator,ou=Roles,o=jalnorex"));
        Thread.sleep(2000); // the deployment scanner binds it
        // A fresh cookie manager makes logIn start a new session, which picks up the new data
        // source.
        CookieHandler.setDefault(new CookieManager());
        logIn();
        // The caller must hand this connection to removeRemoteDataSource when done.
        return ldap;
    }

    private static void removeRemoteDataSource(String name, LDAPConnection ldap) throws Exception {
        // Puts the shared admin session back first.
        CookieHandler.setDefault(COOKIES);
        String server = "jalnorexServerName=" + name + ",ou=Servers,o=jalnorex";
        // Entries are deleted leaf first, since LDAP refuses to delete an entry that still has
        // children.
        ldap.delete("jalnorexUserId=admin,ou=Users," + server);
        ldap.delete("ou=Users," + server);
        ldap.delete(server);
        ldap.close();
    }

    @Test
    public void j04ReportWizardTakesEachStepThenSaveAndRunGoOnToTheirPackages() throws Exception {
        LDAPConnection ldap = remoteDataSource("StepsDS", 2401);
        try {
            // a step posted to a form that has no step yet (a new session) starts the wizard
            session().removeAttribute("ReportingForm");
            // Any step posted to a form that has no step yet lands on step 1.
            assertContains("Step 1: DataSource Selection<br>", request("/EditReportDef.do", "currentState=reptype"));
            String page = request("/Reporting.do?Reporting=define_report", null);
            assertContains("Step 1: DataSource Selection<br>", page);
            assertContains("<option value=\"StepsDS\">StepsDS</option>", page);
            // Step 1 carries reqState noOp until a step is chosen.
            assertContains("<input type=\"hidden\" name=\"reqState\" value=\"noOp\">", page);
            // Choosing StepsDS and a Standard report moves on to the focal-entity step, which
            // lists Cell indented under its parent.
            page = request("/EditReportDef.do", "currentState=reptype&dataSourceValue=StepsDS&reportTypeSelectedValue=Standard&reqState=reptype");
            assertContains("<option value=\"Cell\" >&nbsp;&nbsp;Cell</option>", page);
            // Cell becomes the focal entity, then the field list is expanded and Cell.drops added.
            request("/EditReportDef.do", "currentState=focalenttype&focalEntitySelector.selectedOption=Cell&reqState=fieldselect");
            assertContains("<option value=\"Cell.drops\">drops</option>", request("/EditReportDef.do", "currentState=fieldselect&fieldsExpanded=true&reqState=noOp"));
            request("/EditReportDef.do", "currentState=fieldselect&fieldsExpanded=true&fieldOp=add&fieldSelector.selectedOptions=Cell.drops&reqState=noOp");
            // reqState datetime moves on to step 4.
            page = request("/EditReportDef.do", "currentState=fieldselect&fieldsExpanded=true&reqState=datetime");
            assertContains("Step 4: Date-Time Selection<br>", page);
            // the relative scope's fields are shown, so its radio is checked: the browser posts it with them
            assertTrue(page, Pattern.compile("value=\"Relative\"[^>]*checked>").matcher(page).find());
            // The shared step-4 fields: a relative scope of 3 days (period D) with a calendar
            // filter on Monday and Friday.
            String times = "currentState=datetime&selectedDateTimeType=Relative&rstCalFilter=true&relativeCalFilter.inclMon=on&relativeCalFilter.inclFri=on&relativeNumber=3&relativePeriodSelect.selectedOptionValue=D";
            // Adds the slice 08:00 to 18:00, shown in the list before its remove control.
            assertContains("08:00-18:00 <input", request("/EditReportDef.do", times + "&currentStartHour.selectedOption=08&currentStartSubHour.selectedOption=00&currentEndHour.selectedOption=18&currentEndSubHour.selectedOption=00&timeOp=add_sli&reqState=noOp"));
            // Moving on to filtering shows the step-4 summary and preselects drops.
            page = request("/EditReportDef.do", times + "&timeOp=&reqState=filtering");
            assertContains("Mon,Fri&nbsp;", page); // the step 4 summary
            assertContains("<option value=\"drops\" selected>drops</option>", page);
            // Adds the traffic filter drops greater than 5, shown escaped as Cell.drops &gt; 5.
            page = request("/EditReportDef.do", "currentState=filtering&trafficFilterHandler.fieldSelect.selectedOptionValue=drops"
                    + "&trafficFilterHandler.operatorSelect.selectedOptionValue=greater+than&trafficFilterHandler.valueText=5&trafficFilterHandler.addButton.x=add&reqState=noOp");
            assertContains("Cell.drops &gt; 5", page);
            // reqState save opens the Save report page.
            assertContains("<h3>Save report</h3>", request("/EditReportDef.do", "currentState=filtering&reqState=save"));
            // the definition is written through the pe_dtscope and pe_report packages, a run through pe_folder's
            assertContains("Database error ORA-90079.", request("/SaveReport.do", "reportName=steps&folderSelectTemp=3&saveButton.x=save"));
            // Cancel leaves the save page, so the wizard can go on to its run step.
            request("/SaveReport.do", "cancelButton.x=cancel");
            assertContains("<h3>Run report</h3>", request("/EditReportDef.do", "currentState=done&reqState=run"));
            assertContains("Database error ORA-90079.", request("/RunReport.do", "reportName=steps&runAndWaitButton.x=run"));
        } finally {
            removeRemoteDataSource("StepsDS", ldap);
        }
    }

    /** The links to the application's screens (context paths of *.do) that a page offers, logout aside. */
    private static Set<String> links(String page) {
        // A LinkedHashSet keeps the first-seen order and drops duplicates, so each screen is
        // requested once.
        Set<String> links = new LinkedHashSet<String>();
        // Accepts absolute links to localhost on any port and context-relative ones; the capture
        // ends at a quote or #, dropping fragments.
        Matcher link = Pattern.compile("href=\"(?:http://localhost:\\d+)?" + PwebServer.CONTEXT_PATH + "(/\\w+\\.do[^\"#]*)\"").matcher(page);
        while (link.find()) {
            // Logout is left out so that crawling never ends the shared session.
            if (!link.group(1).startsWith("/logout.do")) {
                // Query strings in HTML carry &amp;, which is turned back into & before the path
                // is requested.
                links.add(link.group(1).replace("&amp;", "&"));
            }
        }
        return links;
    }

    @Test
    public void j18EveryTabsScreensRunTheirTagsAndExpressions() throws Exception {
        Set<String> screens = new LinkedHashSet<String>();
        // Two levels: each tab linked from the home page, then each screen linked from that tab's
        // page.
        for (String tab : links(request("/", null))) {
            screens.add(tab);
            screens.addAll(links(request(tab, null)));
        }
        // More than 20 distinct screens show that the crawl reached past the tab bar.
        assertTrue(screens.toString(), screens.size() > 20);
        for (String screen : screens) {
            assertProcessed(screen, request(screen, null));
        }
    }

    @Test
    public void j05OpenReportPostsTheChosenReportToShowAndOpen() throws Exception {
        // Report 52 gets a remote spec on DefaultProspectDS for entity Cell, one traffic field
        // drops, one grouping field FullKey, and grouping by day alone (only the day column is Y).
        insert("pm_report", "id, name, category, folderid", 52, "j05 open", "Performance", ADMIN);
        document(52, ADMIN, REPORT, 52, "j05 open");
        insert("pe_remote_reportspec_vw", "report_id, datasource_name, report_name, folderid, type, entity_name, user_name",
                52, "DefaultProspectDS", "j05 open", ADMIN, "Standard", "Cell", "admin");
        insert("pe_remote_reportspec_field_vw", "report_id, ordinal, mv_entity_name, mv_field_name, is_dimension", 52, 1, "Cell", "drops", "N");
        insert("pe_remote_field_grouping_vw", "report_id, ordinal, mv_entity_name, mv_field_name, is_dimension", 52, 1, "Cell", "FullKey", "Y");
        insert("pe_groupby_period_vw", "report_id, timefirst, year, month, quarter, week, day, hour", 52, "N", "N", "N", "N", "N", "Y", "N");
        announce();
        String page = request("/Reporting.do?Reporting=open_report", null);
        // The page carries fieldOp noshow and switches it to show when a report is chosen.
        assertContains("<input type=\"hidden\" name=\"fieldOp\" value=\"noshow\">", page);
        assertContains("onchange=\"this.form.fieldOp.value='show'; this.form.submit();\"", page);
        // Switching the source to the vault must render without errors; the next post switches
        // back to personal documents.
        page = request("/OpenDeleteReport.do", "fieldOp=noshow&privatePublicTemp=vault");
        assertTrue(page, !page.contains("class=\"errors\"") && page.contains("<h3>Open report</h3>"));
        request("/OpenDeleteReport.do", "fieldOp=noshow&privatePublicTemp=personal+documents");
        // show without a documentSelectTemp asks for a report.
        assertContains("Select a report first.", request("/OpenDeleteReport.do", "fieldOp=show"));
        // the report's spec, fields and grouping are read, then its filters through the pe_report package
        assertContains("Database error ORA-90079.", request("/OpenDeleteReport.do", "fieldOp=show&documentSelectTemp=Report-52"));
        // openReport redirects to the report's editor.
        assertTrue(request("/OpenDeleteReport.do", "fieldOp=openReport&documentSelectTemp=Report-52").startsWith("/pweb/OpenReport.do"));
    }

    @Test
    public void j05DeleteAsksForConfirmationFirst() throws Exception {
        insert("pm_report", "id, name, category, folderid", 53, "j05 delete", "Performance", ADMIN);
        document(53, ADMIN, REPORT, 53, "j05 delete");
        // Schedule document 54 points to schedule 24.
        document(54, ADMIN, SCHEDULE, 24, "j05 schedule");
        announce();
        request("/Reporting.do?Reporting=delete_report", null);
        // select_report asks for confirmation before anything is deleted.
        assertContains("Delete j05 delete?", request("/OpenDeleteReport.do", "fieldOp=select_report&documentSelectTemp=Report-53"));
        // Answering no returns to the delete form with its button set to select again.
        assertContains("value=\"delete\" onclick=\"this.form.fieldOp.value='select_report';\"",
                request("/OpenDeleteReport.do", "fieldOp=no&documentSelectTemp=Report-53"));
        // Selects again so the yes that follows confirms this report.
        request("/OpenDeleteReport.do", "fieldOp=select_report&documentSelectTemp=Report-53");
        // the delete runs the pe_report package
        assertContains("Database error ORA-90079.", request("/OpenDeleteReport.do", "fieldOp=yes&documentSelectTemp=Report-53"));
        request("/Reporting.do?Reporting=delete_schedule", null);
        // The schedule delete page is keyed by the schedule id 24, not the document id.
        assertContains("Delete j05 schedule?", request("/OpenDeleteSchedule.do", "fieldOp=select_report&documentSelectTemp=24"));
    }

    @Test
    public void j08OpenScheduleStaysOnItsPageWhenTheScheduleCannotBeLoaded() throws Exception {
        // a schedule of one report (a temporary group) whose report definition is gone
        insert("pe_reportgroup_vw", "id, folderid, path, name, user_name", 36, ADMIN, "/Temp/", "Temp Report Group[26]", "admin");
        insert("pe_reportgroup_report_vw", "group_id, ordinal, id, path, name, user_name", 36, 1, 57, "/admin", "j08 gone", "admin");
        // Schedule 26 runs group 36 once and stores its results in admin's folder; document 58
        // carries it into the cache.
        insert("pe_schedule_vw", "schedule_id, folderid, periodicity, frequency, runmode, retrievemode, result_folderid,"
                + " schedule_name, username, firstdatetime, tzregion, rptgrpid",
                26, ADMIN, "O", 1, "S", "I", ADMIN, "j08 orphan", "admin", java.sql.Timestamp.valueOf("2026-01-05 06:00:00"), "UTC", 36);
        document(58, ADMIN, SCHEDULE, 26, "j08 orphan");
        announce();
        request("/Reporting.do?Reporting=open_schedule", null);
        // show without a schedule asks for one.
        assertContains("Select a schedule first.", request("/OpenDeleteSchedule.do", "fieldOp=show"));
        // the open page again, with the reason, not the editor with an empty schedule
        String page = request("/OpenDeleteSchedule.do", "fieldOp=openReport&documentSelectTemp=26");
        assertContains("The report ID 57 is not valid.", page);
        assertContains("<h3>Open schedule</h3>", page);
    }

    @Test
    public void j08NewScheduleReachesItsEditorThenSaveOffersTheFolders() throws Exception {
        insert("pm_report", "id, name, category, folderid", 55, "j08 report", "Performance", ADMIN);
        document(55, ADMIN, REPORT, 55, "j08 report");
        announce();
        // The new-schedule page posts select_report from its button.
        assertContains("value=\"new schedule\" onclick=\"this.form.fieldOp.value='select_report';\"",
                request("/Reporting.do?Reporting=new_schedule", null));
        // Choosing report 55 redirects to the schedule editor for it.
        String page = request("/OpenDeleteReport.do", "fieldOp=select_report&documentSelectTemp=Report-55");
        assertTrue(page, page.startsWith("/pweb/EditSchedule.do"));
        assertContains("Report j08 report", page);
        // next on a Once schedule goes to the save step, which lists admin's folders.
        page = request("/EditSchedule.do", "operation=edit&selectedRunFreqType=Once&saveButton.x=next");
        assertContains("<h3>Save schedule</h3>", page);
        assertContains("<option value=\"3\" selected>admin</option>", page);
    }

    @Test
    public void j19RunReportGroupPostsTheDateTimeOverrideItsPageOffers() throws Exception {
        // Starts a fresh run-report-group form in the session.
        request("/RunReportGroup.do?actionType=initRunReportGroup", null);
        // Enabling the date-time override must render fully processed JSP and offer weeks.
        String run = request("/RunReportGroup.do", "dts.enable=on&enableDtsButton=enable");
        assertProcessed("run report group", run);
        assertContains("<option value=\"W\">Week(s)</option>", run);
        // The shared override fields: relative, 3 weeks, on Monday.
        String choices = "dts.enable=on&dts.dateTimeTypeSelector.selectedOption=Relative&dts.relativeNumber=3"
                + "&dts.relativePeriodSelect.selectedOptionValue=W&dts.relativeCalFilter.inclMon=on";
        // Adding the slice shows it as 08:00-17:00.
        assertContains("<td class=\"bodyTextBold\">08:00-17:00</td>", request("/RunReportGroup.do", choices
                + "&dts.currentStartHour.selectedOption=08&dts.currentStartSubHour.selectedOption=00&dts.currentEndHour.selectedOption=17"
                + "&dts.currentEndSubHour.selectedOption=00&addDtsTimeSliceButton.x=1"));
        // run in background saves them into the override's scope, then stops: there is no report group to run
        request("/RunReportGroup.do", choices + "&runInBackgroundButton.x=1");
        // The scope is read from the form object in the live session.
        WmDateTimeScope scope = ((RunReportGroupForm) session().getAttribute("RunReportGroupForm")).getDts().getDateTimeScope();
        assertEquals(3, scope.getHowManyUnits());
        assertEquals("W", scope.getTimeUnit());
        // the slice saved (its end kept as the second before 17:00) reads back as chosen
        assertEquals("[08:00-17:00]", ((RunReportGroupForm) session().getAttribute("RunReportGroupForm")).getDts()
                .getDateTimeScopeBean().loadRelativeTimeSlices().toString());
    }

    @Test
    public void j19RunReportGroupOverrideRefusesZeroWeeksAndTakesANumberTypedWithSpaces() throws Exception {
        request("/RunReportGroup.do?actionType=initRunReportGroup", null);
        // The override is enabled first, as the page requires.
        request("/RunReportGroup.do", "dts.enable=on&enableDtsButton=enable");
        String choices = "dts.enable=on&dts.dateTimeTypeSelector.selectedOption=Relative"
                + "&dts.relativePeriodSelect.selectedOptionValue=W&dts.relativeCalFilter.inclMon=on";
        // A valid slice and 1 week are posted first, so only the number changes in the two posts
        // that follow.
        request("/RunReportGroup.do", choices + "&dts.relativeNumber=1&dts.currentStartHour.selectedOption=08"
                + "&dts.currentStartSubHour.selectedOption=00&dts.currentEndHour.selectedOption=17"
                + "&dts.currentEndSubHour.selectedOption=00&addDtsTimeSliceButton.x=1");
        // 0 weeks is refused with the form's message.
        assertContains("0 Week(s) is not valid: enter a whole number greater than zero.",
                request("/RunReportGroup.do", choices + "&dts.relativeNumber=0&runInBackgroundButton.x=1"));
        // +5+ arrives as a space, 5 and a space; the form accepts it as 5.
        request("/RunReportGroup.do", choices + "&dts.relativeNumber=+5+&runInBackgroundButton.x=1");
        assertEquals(5, ((RunReportGroupForm) session().getAttribute("RunReportGroupForm")).getDts().getDateTimeScope().getHowManyUnits());
    }

    private static void assertProcessed(String screen, String page) {
        // Any unrendered JSP tag prefix (c, html, logic, bean or tiles) or an EL ${ left in the
        // output means the page was sent without its tags or expressions processed.
        Matcher tag = Pattern.compile("<(c|html|logic|bean|tiles):\\w|\\$\\{").matcher(page);
        boolean found = tag.find();
        // The message shows up to 200 characters from the first match, cut at the end of the page.
        assertTrue(screen + " sends " + (found ? page.substring(tag.start(), Math.min(page.length(), tag.start() + 200)) : ""), !found);
    }

    @Test
    public void j20HierarchyManagerListsTheDataTypesOfTheDatabase() throws Exception {
        insert("pe_column_type", "column_type_id, type_name", 1801, "Counter");
        // The data types list holds the one column type inserted, Counter.
        assertEquals(Arrays.asList("Counter"), Arrays.asList((String[]) gateway("enterprise.entity.HierarchyManager", "getValidDataTypes")));
    }

    @Test
    public void j21PermissionsDialogEditsTheGranteesThenStopsAtTheAclPackage() throws Exception {
        // Folder 2500 under public holds result 2501, reached through its Results node.
        folder(2500, PUBLIC, "j25 permissions");
        document(2501, 2500, RESULT, 2501, "j25 result");
        announce();
        browseVault(2500, "j25 permissions", "Results");
        // Choosing permissions for document 2501 opens the dialog with that key checked.
        String page = request("/FileOperations.do", "selectedFileOperation=permissions&checkedFileKeys=2501&actionString=");
        assertContains("<h3>Permissions</h3>", page);
        assertContains("name=\"checkedDocumentKeys\" value=\"2501\"", page);
        // the grantees of the document checked for editing, a checkbox each permission: "<grantee id>+<type>"
        page = request("/Permissions.do", "checkedDocumentKeys=2501&actionString=editPermissions");
        assertContains("value=\"1+USER\" checked", page);
        assertContains("value=\"1+GROUP\" checked", page);
        // the vault writes the document's access through the pm_doc_acl package; the dialog stays
        page = request("/Permissions.do", "checkedReadPrivilegeGrantees=1%2BUSER&checkedWritePrivilegeGrantees=1%2BUSER&actionString=savePermissions");
        assertContains("Database error ORA-90079.", page);
        assertContains("<h3>Permissions</h3>", page);
        // Cancel closes the dialog at the end of the test.
        request("/Permissions.do", "actionString=cancelView");
    }

    @Test
    public void j21PermissionsMatrixListsTheGranteesThatStillHoldAPermission() {
        PermissionsMatrix matrix = new PermissionsMatrix();
        matrix.addGranteeType("USER");
        // a grantee added on two documents, its permission then taken off the first: the second keeps it
        matrix.addPermissionForGranteeOfTypeAndObject("read", "1", "USER", "doc1", false);
        matrix.addPermissionForGranteeOfTypeAndObject("read", "1", "USER", "doc2", false);
        matrix.removePermissionForGranteeOfTypeAndObject("read", "1", "USER", "doc1");
        assertEquals(Arrays.asList("1"), matrix.getGranteesOfTypeForSecuredObject("USER", "doc2"));
        // all of a grantee's saved permissions removed, then one put back: it is listed again
        matrix.addPermissionForGranteeOfTypeAndObject("read", "2", "USER", "doc3", true);
        matrix.addPermissionForGranteeOfTypeAndObject("write", "2", "USER", "doc3", true);
        matrix.removePermissionForGranteeOfTypeAndObject("read", "2", "USER", "doc3");
        matrix.removePermissionForGranteeOfTypeAndObject("write", "2", "USER", "doc3");
        matrix.addPermissionForGranteeOfTypeAndObject("read", "2", "USER", "doc3", false);
        assertEquals(Arrays.asList("2"), matrix.getGranteesOfTypeForSecuredObject("USER", "doc3"));
    }

    @Test
    public void j22BrowseFilterKeepsTheDocumentsChangedInTheRange() throws Exception {
        // Document 2511 gets the changed value from document; 2512 is written by hand with changed
        // set ten days back, then given its own folder event.
        folder(2510, PUBLIC, "j25 filter");
        document(2511, 2510, RESULT, 2511, "j25 new");
        sql("INSERT INTO pm_document (document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, changed)"
                + " VALUES (2512, 2510, ?, 2512, 'j25 old', 1, 1, SYSDATE - 10)", RESULT);
        insert("pm_folder_event", "folder_event_id, document_id", 2512, 2512);
        announce();
        // With no filter yet, both documents are listed.
        assertContains(">j25 old</a>", browseVault(2510, "j25 filter", "Results"));
        String filter = "/Browse.do";
        // Keeps only documents changed in the last day, so 2512 drops out.
        String page = request(filter, "selectedUserId=all+owners&dateApplyType=in+last&timeRangeValue=1&selectedTimeRangeUnit=day(s)&filterButton.x=filter");
        assertContains(">j25 new</a>", page);
        assertTrue(page, !page.contains(">j25 old</a>"));
        // a range that is not a number is the form's error, and the filter stays as it was
        page = request(filter, "selectedUserId=all+owners&dateApplyType=in+last&timeRangeValue=abc&selectedTimeRangeUnit=day(s)&filterButton.x=filter");
        assertContains("<ul class=\"errors\">", page);
        assertTrue(page, page.contains(">j25 new</a>") && !page.contains(">j25 old</a>"));
        // so is one of more digits than an int holds, and one posted to the remote servers' or the enterprise's browse
        assertContains("The time range 99999999999 is not a number.", request(filter, "selectedUserId=all+owners&dateApplyType=in+last"
                + "&timeRangeValue=99999999999&selectedTimeRangeUnit=day(s)&filterButton.x=filter"));
        for (String browse : new String[] { "/BrowseRemote.do", "/BrowseEnterprise.do" }) {
            assertContains("The time range abc is not a number.", request(browse, "selectedUserId=-1&dateApplyType=in+last"
                    + "&timeRangeValue=abc&selectedTimeRangeUnit=day(s)&filterButton.x=filter"));
        }
        // The Time unit with range 0 lifts the date limit, and the old document is listed again.
        assertContains(">j25 old</a>", request(filter, "selectedUserId=all+owners&timeRangeValue=0&selectedTimeRangeUnit=Time&filterButton.x=filter"));
    }

    @Test
    public void j23PageDeleteAsksForConfirmation() throws Exception {
        // Page 2520 in admin's root, with empty text.
        insert("pe_page", "page_id, user_id, folder_id, name, page_text, refresh_interval", 2520, 1, ADMIN, "j25 page", "", 0);
        document(2520, ADMIN, PAGE, 2520, "j25 page");
        announce();
        request("/MyProspect.do?MyProspect=delete_page", null);
        // show with no page chosen asks for one
        assertContains("Select a page first.", request("/OpenDeleteMyProspect.do", "fieldOp=show&privatePublicTemp=personal+documents&folderSelectTemp=" + ADMIN));
        // The shared choice: personal documents, admin's folder and page 2520.
        String choice = "&privatePublicTemp=personal+documents&folderSelectTemp=" + ADMIN + "&documentSelectTemp=2520";
        // select_Page asks for confirmation.
        String page = request("/OpenDeleteMyProspect.do", "fieldOp=select_Page" + choice);
        assertContains("Delete page j25 page?", page);
        // yes deletes it through the my_prospect package
        assertContains("Database error ORA-90079.", request("/OpenDeleteMyProspect.do", "fieldOp=yes" + choice));
    }

    @Test
    public void j24FavoritePageChosenInThePreferencesOpensFromMyProspect() throws Exception {
        // Page 2530 in admin's root, to be chosen as the favorite.
        insert("pe_page", "page_id, user_id, folder_id, name, page_text, refresh_interval", 2530, 1, ADMIN, "j25 favorite", "", 0);
        document(2530, ADMIN, PAGE, 2530, "j25 favorite");
        announce();
        request("/Preferences.do", null);
        // The edit post opens the MyProspect preferences form.
        request("/PrefsMyProspect.do", "submitButton=edit");
        String folder = "&privatePublicTemp=personal+documents&folderSelectTemp=" + ADMIN;
        // Listing admin's folder offers the page.
        assertContains("<option value=\"2530\">j25 favorite</option>", request("/PrefsMyProspect.do", "docList=Show" + folder));
        // Saving with page 2530 and admin's folder chosen reports it as the favorite.
        assertContains("favorite: j25 favorite", request("/PrefsMyProspect.do", "docs.selectedOptionValue=2530"
                + "&folderSelectMyPro.selectedOptionValue=" + ADMIN + "&submitButton=myprospect&docList=" + folder));
        // The favorite menu then links to the page by its name.
        assertContains("/FavoriteMyProspect.do\">j25 favorite</a>", request("/MyProspect.do?MyProspect=favorite", null));
    }

    @Test
    public void j25MonitorDeleteSignsTheOwnerInThenStopsAtTheTerminatePackage() throws Exception {
        // Job 2540 with one running task 2541 owned by admin.
        sql("INSERT INTO report_group_status_v (job_id, job_type, group_name, owner, schedule_date_time, status_word)"
                + " VALUES (2540, 10, 'j25 group', 'admin', SYSDATE, 'Active')");
        insert("active_task", "task_id, job_id", 2541, 2540);
        sql("INSERT INTO report_status_v (task_id, job_id, report_name, report_type, owner, job_scheduled_start, task_started,"
                + " status_word, status_message) VALUES (2541, 2540, 'j25 task', 'Web', 'admin', SYSDATE, SYSDATE, 'Running', '')");
        // Gives admin an encrypted password different from the login's, so the two sign-ins below
        // can be told apart.
        sql("UPDATE pm_user SET password = ? WHERE name = 'admin'", FxDataServerPasswordEncryptor.encrypt("secret"));
        // The monitor caches its tasks, so the cache is reloaded to show the new rows.
        reloadTasks();
        try {
            request("/Monitor.do?Monitor=tasks", null);
            request("/FilterSelection.do", "filterSubmitBtn=Search");
            // Deleting a task first redirects to the owner's sign-in page.
            String page = request("/ViewDispatch.do", "actionType=Delete&selectedItems=2541");
            assertTrue(page, page.startsWith("/pweb/DeleteAuthenticate.do"));
            assertContains("<td>j25 task</td>", page);
            assertContains("Sign in as admin", page);
            String signIn = "/DeleteAuthenticate.do";
            // The login password does not match the encrypted one now stored, so the sign-in on
            // DefaultProspectDS fails.
            assertContains("admin cannot sign in on DefaultProspectDS", request(signIn, "userName=admin&password=admin&authenSubmitBtn=Login"));
            // signed in, the task is terminated and deleted through the pe_rg_admin package
            assertContains("Database error ORA-90079.", request(signIn, "userName=admin&password=secret&authenSubmitBtn=Login"));
        } finally {
            // Removes the rows in the order shown and reloads the cache, so later monitor tests do
            // not see task 2541.
            sql("DELETE FROM report_status_v WHERE task_id = 2541");
            sql("DELETE FROM active_task WHERE task_id = 2541");
            sql("DELETE FROM report_group_status_v WHERE job_id = 2540");
            reloadTasks();
        }
    }

    /** The monitor's cache of tasks, loaded on its first use (and then every 15 s), loads them again on its next use. */
    private static void reloadTasks() {
        for (com.jalnorex.prospect.web.monitor.cache.repository.Server s : Servers.getInstance().getServers()) {
            // Marking the RptStatusData state of every server as not cached makes the next use
            // load the tasks again.
            s.getCacheStatus().getCacheState("RptStatusData").setCached(false);
        }
    }

    @Test
    public void j26HierarchyManagerLeavesTheMappedFieldOutOfAModuleVersionEntitysTrafficFields() throws Exception {
        insert("pe_module", "module_id, module_name", 2101, "Gsm");
        insert("pe_module_version", "module_version_id, module_id, version_name", 2102, 2101, "2.0");
        // The version's default group Default, with entity bts.
        insert("pe_module_version_group_vw", "group_name, is_default, module_name, version_name", "Default", "Y", "Gsm", "2.0");
        insert("pe_mv_entity", "mv_entity_id, module_version_id, entity_name", 2103, 2102, "bts");
        // bts gets two traffic fields, calls and drops, neither usable for busy hours.
        for (String field : new String[] {"calls", "drops"}) {
            insert("pe_mv_field", "mv_entity_id, field_name, is_dimension, is_virtual, is_available, bh_ok", 2103, field, "N", "N", "Y", "N");
        }
        // Only calls is mapped, to Cell.calls, so drops is the only unmapped field left.
        insert("pe_mv_field_map_vw", "module_name, version_name, group_name, mv_entity_name, mv_field_name, entity_name, field_name",
                "Gsm", "2.0", "Default", "bts", "calls", "Cell", "calls");
        // arg0 names the module version and arg1 the entity.
        List fields = (List) gateway("enterprise.entity.HierarchyManager", "getUnmappedModuleVersionTrafficFields"
                + "&arg0=&arg0.moduleName=Gsm&arg0.versionName=2.0&arg1=&arg1.entityName=bts");
        assertEquals(1, fields.size());
        assertEquals("drops", ((WmModuleVersionField) fields.get(0)).getFieldName());
    }

    @Test
    public void j27HelpAndFlexScreensTakeTheAttributesOfTheirBody() throws Exception {
        // The help path is passed as the MyProspect parameter and comes back as a link on the
        // page.
        assertContains("href=\"help/myprospect/index.html\"", request("/MyProspect.do?MyProspect=help/myprospect/index.html", null));
        // The ENTERPRISE feature row and setEnterprise turn the Enterprise tab on.
        insert("pe_feature", "supported_feature", "ENTERPRISE");
        Connection c = DriverManager.getConnection(System.getProperty("prospect.db.url"), "prospect", "prospect");
        try {
            DeploymentProps.setEnterprise(c);
            // The shared session started before the feature, so a new one is needed to see the
            // tab.
            CookieHandler.setDefault(new CookieManager()); // a session started now has the Enterprise tab
            logIn();
            // the Administrator role holds the mapping and entity data privileges that enable them
            String tab = request("/Enterprise.do", null);
            assertContains("/Enterprise.do?Enterprise=hierarchy_manager\">hierarchy manager</a>", tab);
            assertContains("/Enterprise.do?Enterprise=instance_editor\">instance editor</a>", tab);
            // The hierarchy manager page must not embed a .swf file.
            String page = request("/Enterprise.do?Enterprise=hierarchy_manager", null);
            assertContains("<h3>HierarchyManager</h3>", page);
            assertTrue(page, !page.contains(".swf"));
        } finally {
            // Restores the shared session, removes the feature row and re-reads the flag, whether
            // or not the checks passed.
            CookieHandler.setDefault(COOKIES);
            sql("DELETE FROM pe_feature");
            DeploymentProps.setEnterprise(c);
            c.close();
        }
    }
}
