package com.jalnorex.prospect.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials;
import com.jalnorex.prospect.enterprise.folder.listener.Listener;
import com.jalnorex.prospect.web.monitor.cache.repository.RptStatus;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.monitor.MonitorPageBean;
import com.jalnorex.prospect.web.struts.reporting.group.RunReportGroupForm;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.LDAPConnection;

import host.web.PwebServer;

import java.io.ByteArrayInputStream;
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
 * The jobs of the web application (J1-J16), each through HTTP requests to the running application:
 * web.xml's filters and servlets, Struts' request processor, the mapped action, its forward, the
 * Tiles layout and the view, or the Flash Remoting gateway, after a login as admin and the session
 * start on the host's stand-in database (created from the shipped schema in a folder of this
 * test's own).
 */
public class WebJobsTest {

    private static Server server;
    private static String base;
    private static final CookieManager COOKIES = new CookieManager();
    private static int status;
    /** The folder listener, as the host runs it every minute: its run brings the documents of new folder events into the vault's cache. */
    private static final Listener FOLDERS = new Listener();

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("jboss.server.home.dir", Files.createTempDirectory(Paths.get("target"), "host").toString());
        org.jboss.Main.start();
        server = PwebServer.start(0);
        base = "http://localhost:" + PwebServer.port(server) + PwebServer.CONTEXT_PATH;
        CookieHandler.setDefault(COOKIES);
        request("/", null);
        request("/j_security_check", "j_username=admin&j_password=admin");
        FOLDERS.perform(new Date(), 0); // its first run only clears the events left over
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        org.jboss.Main.stop();
        CookieHandler.setDefault(null);
    }

    private static HttpSession session() {
        SessionHandler sessions = ((WebAppContext) server.getHandler()).getSessionHandler();
        for (HttpCookie c : COOKIES.getCookieStore().getCookies()) {
            if (c.getName().equals("JSESSIONID")) {
                return sessions.getSession(sessions.getSessionIdManager().getId(c.getValue()));
            }
        }
        return null;
    }

    private static HttpURLConnection open(String path, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(post.getBytes("ISO-8859-1"));
        }
        status = c.getResponseCode();
        return c;
    }

    /** The path the request ends on (redirects followed), a new line, and the page. */
    private static String request(String path, String post) throws Exception {
        HttpURLConnection c = open(path, post);
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        Scanner text = new Scanner(in == null ? new ByteArrayInputStream(new byte[0]) : in, "ISO-8859-1").useDelimiter("\\A");
        return c.getURL().getPath() + "\n" + (text.hasNext() ? text.next() : "");
    }

    /** A call through the Flash Remoting gateway: the result, or the failure it sends back. */
    private static Object gateway(String service, String call) throws Exception {
        HttpURLConnection c = open("/gateway?service=com.jalnorex.prospect.web." + service + "&method=" + call, null);
        return new ObjectInputStream(status < 400 ? c.getInputStream() : c.getErrorStream()).readObject();
    }

    private static void assertContains(String expected, String page) {
        assertTrue(expected + " not in:\n" + page, page.contains(expected));
    }

    /** The document types of the shipped schema. */
    private static final int FOLDER = 1, REPORT = 2, REPORT_GROUP = 3, RESULT = 4, SCHEDULE = 5, PAGE = 6;
    /** The documents of the root folders of admin and of public. */
    private static final int ADMIN = 3, PUBLIC = 4;

    /** A row added by hand to the host's stand-in database (or another statement on it). */
    private static void sql(String statement, Object... values) throws Exception {
        try (Connection c = DriverManager.getConnection(System.getProperty("prospect.db.url"), "prospect", "prospect");
                PreparedStatement s = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                s.setObject(i + 1, values[i]);
            }
            s.execute();
        }
    }

    private static void insert(String table, String columns, Object... values) throws Exception {
        sql("INSERT INTO " + table + " (" + columns + ") VALUES (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")", values);
    }

    /** A document of admin's in a folder, readable and writable by the group Everybody, with the folder event that tells of it. */
    private static void document(int id, int folder, int type, int foreignKey, String name) throws Exception {
        insert("pm_document", "document_id, parent_doc_id, document_type_id, document_fk, name, user_id, group_id, group_read, group_write",
                id, folder, type, foreignKey, name, 1, 1, "Y", "Y");
        insert("pm_folder_event", "folder_event_id, document_id", id, id);
    }

    /** A folder (its pm_folder row and its document, both with the id given) in another folder. */
    private static void folder(int id, int parent, String name) throws Exception {
        insert("pm_folder", "id, folderid, name", id, parent, name);
        document(id, parent, FOLDER, id, name);
    }

    private static void announce() {
        FOLDERS.perform(new Date(), 0);
    }

    /** The vault's tree with the folder opened, then the virtual folder of the label chosen that follows it. */
    private static String browseVault(int folder, String name, String label) throws Exception {
        request("/Browse.do?Browse=vault", null);
        String tree = request("/treeview.do?tree=publicTree&changeTreeViewSelection=true&nodeId=" + folder, null);
        Matcher node = Pattern.compile("nodeId=(-\\d+)&[^>]*>" + label + "<").matcher(tree);
        assertTrue(label + " not in:\n" + tree, node.find(tree.indexOf(">" + name + "</a>")));
        return request("/treeview.do?tree=publicTree&changeTreeViewSelection=true&nodeId=" + node.group(1), null);
    }

    @Test
    public void j01SplashAndNotices() throws Exception {
        assertContains("Welcome to Prospect 4.3", request("/Splash.do", null));
        assertContains("Copyright (c) Jalnorex. All rights reserved.", request("/Notices.do?notice_link=copyright", null));
    }

    @Test
    public void j02SplashRegressionReportChecksItsRangeThenRunsTheReportBean() throws Exception {
        String params = "&arg0=&arg0.entityName=Cell&arg0.instanceId=7&arg2=0&arg3=0&arg4=Cell&arg5=drops";
        LocalizedException e = (LocalizedException) gateway("splashreport.SplashReport", "runReportFlex&arg1=0" + params);
        assertEquals("splash.report.invalid_date_range", e.getKey());
        // the report runs on the program's database, where it ends at the package that prepares its scope (xr_util)
        Exception run = (Exception) gateway("splashreport.SplashReport", "runReportFlex&arg1=8" + params);
        assertContains("The report's date and time scope could not be prepared.", run.getMessage());
    }

    @Test
    public void j03MyProspectListsAndOpensThePages() throws Exception {
        insert("pe_page", "page_id, user_id, folder_id, name, page_text, refresh_interval", 30, 1, ADMIN, "j03 page", "the busy hours", 0);
        document(30, ADMIN, PAGE, 30, "j03 page");
        announce();
        String page = request("/MyProspect.do?MyProspect=open_page", null);
        assertTrue(page.startsWith("/pweb/OpenDeleteMyProspect.do"));
        assertContains(">j03 page</option>", page);
        assertContains("the busy hours", request("/OpenMyProspect.do?OpenPageId=30", null));
    }

    @Test
    public void j04ReportWizardListsTheRemoteDataSourcesTheUserMayReportOn() throws Exception {
        String server = "jalnorexServerName=WizardDS,ou=Servers,o=jalnorex";
        sql("INSERT INTO pe_datasource (datasource_name, active, local, deleted) VALUES ('WizardDS', 'Y', 'N', 'N')");
        sql("INSERT INTO pe_mv_datasource_vw (datasource_name, module_name, version_name) VALUES ('WizardDS', 'Traffic', '4.3')");
        LDAPConnection ldap = new LDAPConnection("localhost", 10389);
        ldap.add(server, new Attribute("objectClass", "jalnorexServer"), new Attribute("jalnorexServerName", "WizardDS"));
        ldap.add("ou=Users," + server, new Attribute("objectClass", "organizationalUnit"), new Attribute("ou", "Users"));
        ldap.add("jalnorexUserId=admin,ou=Users," + server, new Attribute("objectClass", "jalnorexUser"),
            new Attribute("jalnorexUserId", "admin"), new Attribute("jalnorexRoleSet", "jalnorexRoleName=Administrator,ou=Roles,o=jalnorex"));
        CookieHandler.setDefault(new CookieManager());
        try {
            request("/", null);
            request("/j_security_check", "j_username=admin&j_password=admin");
            assertContains("Step 1: DataSource Selection", request("/Reporting.do?Reporting=define_report", null));
            String page = request("/EditReportDef.do?reqState=reptype", null);
            assertContains("<option value=\"WizardDS\">WizardDS</option>", page);
        } finally {
            CookieHandler.setDefault(COOKIES);
            ldap.delete("jalnorexUserId=admin,ou=Users," + server);
            ldap.delete("ou=Users," + server);
            ldap.delete(server);
            ldap.close();
        }
    }

    @Test
    public void j05OpenReportListsTheReports() throws Exception {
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
        request("/RunReport.do", "editDestinationButton.x=edit");
        assertContains(">(r/w)&nbsp;&nbsp;&nbsp;&nbsp;j06 folder</option>", request("/RunReport.do", "privatePublicTemp=vault"));
    }

    @Test
    public void j07ReportGroupOpenListShowsTheGroupsOfTheFolder() throws Exception {
        document(41, ADMIN, REPORT_GROUP, 31, "Daily group");
        announce();
        String page = request("/Reporting.do?Reporting=open_report_group", null);
        assertContains("<h3>Open report group</h3>", page);
        assertContains("<option value=\"31\" >Daily group", page);
    }

    @Test
    public void j08SchedulesOpenListAndEditorWithItsTimeZones() throws Exception {
        document(42, ADMIN, SCHEDULE, 21, "Nightly");
        announce();
        assertContains("<option value=\"21\" >Nightly", request("/Reporting.do?Reporting=open_schedule", null));
        String page = request("/EditSchedule.do", null);
        assertContains("<option value=\"Once\" selected=\"selected\">Once</option>", page);
        assertContains("<option value=\"Monday\" selected=\"selected\">Monday</option>", page);
    }

    @Test
    public void j09ReportViewerFindsTheResultFileThenStopsAtTheViewTracking() throws Exception {
        insert("pm_file", "file_id, filename", 90, "target/j09.xml");
        insert("pe_report_result", "report_result_id, task_id, row_count, file_id", 90, 90, 1, 90);
        document(90, PUBLIC, RESULT, 90, "j09 result");
        announce();
        // pe_track.result_view, a package, follows the file name's lookup
        assertContains("Report access error: Database error ORA-90079.",
                request("/ReportViewer.do?Source=Browse&ReportType=HTML&reportResultId=90", null));
        assertContains("No read permission", request("/ReportViewer.do?Source=Browse&ReportType=HTML&reportResultId=99", null));
    }

    @Test
    public void j10BrowseShowsTheVaultDocuments() throws Exception {
        folder(100, PUBLIC, "j10 folder");
        insert("pm_report", "id, name, category, folderid", 101, "j10 report", "Performance", 100);
        document(101, 100, REPORT, 101, "j10 report");
        document(102, 100, RESULT, 102, "j10 result");
        announce();
        assertContains(">j10 folder</a>", request("/Browse.do?Browse=vault", null));
        assertContains(">j10 report</a>", browseVault(100, "j10 folder", "Report Definitions"));
        assertContains("/OpenDocument.do?DocId=102\">j10 result</a>", browseVault(100, "j10 folder", "Results"));
    }

    @Test
    public void j11DeleteReachesTheFolderManager() throws Exception {
        folder(110, PUBLIC, "j11 folder");
        insert("pm_report", "id, name, category, folderid", 111, "j11 report", "Performance", 110);
        document(111, 110, REPORT, 111, "j11 report");
        announce();
        browseVault(110, "j11 folder", "Report Definitions");
        request("/FileOperations.do", "selectedFileOperation=delete&checkedFileKeys=111");
        // the vault deletes a document through the pe_pmdoc package
        assertContains("Folder cache delete failed.<br>&nbsp;&nbsp;Database error ORA-90079.", request("/Delete.do", "deleteButton.x=1"));
    }

    @Test
    public void j12ExternalDownloadLogsInItself() throws Exception {
        CookieHandler.setDefault(null);
        try {
            String query = "&documentPath=/Users/public&documentName=daily&mimeType=text/xml";
            assertContains("Password Incorrect/Password Required", request("/DownloadFile.do?userName=admin&password=wrong" + query, null));
            assertEquals(500, status);
            // as admin, past the privilege checks to the document's details, which pe_browser_api finds
            assertContains("Database error ORA-90079.", request("/DownloadFile.do?userName=admin&password=admin" + query, null));
        } finally {
            CookieHandler.setDefault(COOKIES);
        }
    }

    @Test
    public void j13StatusMonitorListsTheTasksAndStopsAtTheJobsOuterJoin() throws Exception {
        sql("INSERT INTO report_group_status_v (job_id, job_type, group_name, owner, schedule_date_time, status_word)"
                + " VALUES (7, 10, 'Daily group', 'admin', SYSDATE, 'Active')");
        sql("INSERT INTO active_task (task_id, job_id) VALUES (71, 7)");
        sql("INSERT INTO report_status_v (task_id, job_id, report_name, report_type, owner, job_scheduled_start, task_started,"
                + " status_word, status_message) VALUES (71, 7, 'Cell drops', 'Web', 'admin', SYSDATE, SYSDATE, 'Running', 'step 1')");
        request("/Monitor.do?Monitor=tasks", null);
        String page = request("/FilterSelection.do", "filterSubmitBtn=Search");
        assertTrue(page, !page.contains("The status monitor failed"));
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
        request("/ViewDispatch.do", "actionType=View&viewSelection=Top&viewActionTopSelect.selectedOptionValue=6&selectedItems=71");
        String details = request("/ViewAction.do?Id=71&IdType=tasks&IdStatus=Running&JobId=7&TaskNo=null", null);
        assertContains("nowrap>step 1</td>", details.substring(details.indexOf("Status for")));
        // the jobs' query counts their active tasks through a (+) join, which the stand-in refuses
        request("/Monitor.do?Monitor=jobs", null);
        page = request("/FilterSelection.do", "filterSubmitBtn=Search");
        assertTrue(page, !page.contains("The status monitor failed"));
        assertEquals(0, ((MonitorPageBean) session().getAttribute("monitorPageBean")).getPageObj().getItemList().size());
    }

    @Test
    public void j14PreferencesSavedStaySavedAfterLoggingOutAndIn() throws Exception {
        assertContains("value=\"Tools\"", request("/PrefsTools.do", "submitButton=edit"));
        assertContains("Saved: Tools", request("/PrefsTools.do", "submitButton=Tools&autoOrganizeAD=byDay&DAMaxNumPerPage=55"));
        request("/logout.do", null);
        request("/", null);
        request("/j_security_check", "j_username=admin&j_password=admin");
        assertEquals("55", ((PreferencesBean) session().getAttribute("preferencesBean")).getDAMaxNumPerPage());
        assertContains("organize: byDay", request("/Preferences.do", null));
    }

    @Test
    public void j15ToolsAndTheUdcEditorListAUdcAddedToTheDatabase() throws Exception {
        assertContains("Account Management</option></select>", request("/Tools.do", null));
        // the local data source is the enterprise server: it offers its UDCs only where the agent manager
        // found the ENTERPRISE feature at start
        assertEquals(0, ((Object[]) gateway("tools.UDCDelegate", "loadDatasources")).length);
        insert("pe_entity", "entity_id, entity_name", 1501, "UdcCell");
        insert("pe_field", "field_id, entity_id, field_name", 1502, 1501, "drop_rate");
        insert("pe_udc_field", "field_id, udc_source, owner, is_valid", 1502, "drops / attempts", "admin", "Y");
        insert("pe_feature", "supported_feature", "ENTERPRISE");
        Connection c = DriverManager.getConnection(System.getProperty("prospect.db.url"), "prospect", "prospect");
        try {
            DeploymentProps.setEnterprise(c);
            WmUDCEditorCredentials[] sources = (WmUDCEditorCredentials[]) gateway("tools.UDCDelegate", "loadDatasources");
            assertEquals("DefaultProspectDS", sources[0].getDataSourcePk().getName());
            UdcField[] udcs = (UdcField[]) gateway("tools.UDCDelegate", "loadUDCs&arg0=&arg0.name=DefaultProspectDS&arg1=UdcCell");
            assertEquals("drop_rate", udcs[0].getFieldName());
            assertEquals("drops / attempts", udcs[0].getUdcSource());
        } finally {
            sql("DELETE FROM pe_feature");
            DeploymentProps.setEnterprise(c);
            c.close();
        }
    }

    @Test
    public void j17UdcPromotionListsTheModuleVersionsUdcsThenStopsAtItsPackage() throws Exception {
        insert("pe_module", "module_id, module_name", 1601, "Core");
        insert("pe_module_version", "module_version_id, module_id, version_name", 1602, 1601, "1.0");
        insert("pe_mv_udc_field_vw", "module_name, version_name, datasource_name, mv_entity_name, mv_field_name, udc_source, is_valid, local",
                "Core", "1.0", "DefaultProspectDS", "Cell", "drop_rate", "drops", "Y", "Y");
        List fields = (List) ((Map) gateway("enterprise.udc.PromotionManager", "getAllModuleVersionUdcFields")).get("Core 1.0");
        assertEquals("drop_rate", ((WmModuleVersionUdcField) fields.get(1)).getFieldName());
        LocalizedException e = (LocalizedException) gateway("enterprise.udc.PromotionManager", "removeNominatedUdcField"
                + "&arg0=&arg0.moduleName=Core&arg0.versionName=1.0&arg1=&arg1.entityName=Cell&arg1.fieldName=drop_rate"
                + "&arg1.dataSourceName=DefaultProspectDS");
        assertEquals("Database error ORA-90079.", e.getMessage());
    }

    @Test
    public void j16EnterpriseTabAndHierarchyManager() throws Exception {
        String home = ((PreferencesBean) session().getAttribute("preferencesBean")).getDefaultPage4General();
        HttpURLConnection tab = (HttpURLConnection) new URL(base + "/Enterprise.do").openConnection();
        tab.setInstanceFollowRedirects(false);
        assertTrue(tab.getHeaderField("Location").endsWith("/pweb/" + home + ".do"));
        LocalizedSQLException e = (LocalizedSQLException) gateway("enterprise.entity.HierarchyManager", "getEnterpriseEntities");
        assertEquals("general.sql.error", e.getKey());
        assertContains("CONNECT BY", e.getCause().getMessage());
    }

    /** The links to the application's screens (context paths of *.do) that a page offers, logout aside. */
    private static Set<String> links(String page) {
        Set<String> links = new LinkedHashSet<String>();
        Matcher link = Pattern.compile("href=\"(?:http://localhost:\\d+)?" + PwebServer.CONTEXT_PATH + "(/\\w+\\.do[^\"#]*)\"").matcher(page);
        while (link.find()) {
            if (!link.group(1).startsWith("/logout.do")) {
                links.add(link.group(1).replace("&amp;", "&"));
            }
        }
        return links;
    }

    @Test
    public void j18EveryTabsScreensRunTheirTagsAndExpressions() throws Exception {
        Set<String> screens = new LinkedHashSet<String>();
        for (String tab : links(request("/", null))) {
            screens.add(tab);
            screens.addAll(links(request(tab, null)));
        }
        assertTrue(screens.toString(), screens.size() > 20);
        for (String screen : screens) {
            assertProcessed(screen, request(screen, null));
        }
    }

    @Test
    public void j19RunReportGroupPostsTheDateTimeOverrideItsPageOffers() throws Exception {
        request("/RunReportGroup.do?actionType=initRunReportGroup", null);
        String run = request("/RunReportGroup.do", "dts.enable=on&enableDtsButton=enable");
        assertProcessed("run report group", run);
        assertContains("<option value=\"W\">Week(s)</option>", run);
        String choices = "dts.enable=on&dts.dateTimeTypeSelector.selectedOption=Relative&dts.relativeNumber=3"
                + "&dts.relativePeriodSelect.selectedOptionValue=W&dts.relativeCalFilter.inclMon=on";
        assertContains("<td class=\"bodyTextBold\">08:00-17:00</td>", request("/RunReportGroup.do", choices
                + "&dts.currentStartHour.selectedOption=08&dts.currentStartSubHour.selectedOption=00&dts.currentEndHour.selectedOption=17"
                + "&dts.currentEndSubHour.selectedOption=00&addDtsTimeSliceButton.x=1"));
        // run in background saves them into the override's scope, then stops: there is no report group to run
        request("/RunReportGroup.do", choices + "&runInBackgroundButton.x=1");
        WmDateTimeScope scope = ((RunReportGroupForm) session().getAttribute("RunReportGroupForm")).getDts().getDateTimeScope();
        assertEquals(3, scope.getHowManyUnits());
        assertEquals("W", scope.getTimeUnit());
    }

    private static void assertProcessed(String screen, String page) {
        Matcher tag = Pattern.compile("<(c|html|logic|bean|tiles):\\w|\\$\\{").matcher(page);
        boolean found = tag.find();
        assertTrue(screen + " sends " + (found ? page.substring(tag.start(), Math.min(page.length(), tag.start() + 200)) : ""), !found);
    }

    @Test
    public void j20HierarchyManagerListsTheDataTypesOfTheDatabase() throws Exception {
        insert("pe_column_type", "column_type_id, type_name", 1801, "Counter");
        assertEquals(Arrays.asList("Counter"), Arrays.asList((String[]) gateway("enterprise.entity.HierarchyManager", "getValidDataTypes")));
    }

    @Test
    public void j21HierarchyManagerLeavesTheMappedFieldOutOfAModuleVersionEntitysTrafficFields() throws Exception {
        insert("pe_module", "module_id, module_name", 2101, "Gsm");
        insert("pe_module_version", "module_version_id, module_id, version_name", 2102, 2101, "2.0");
        insert("pe_module_version_group_vw", "group_name, is_default, module_name, version_name", "Default", "Y", "Gsm", "2.0");
        insert("pe_mv_entity", "mv_entity_id, module_version_id, entity_name", 2103, 2102, "bts");
        for (String field : new String[] {"calls", "drops"}) {
            insert("pe_mv_field", "mv_entity_id, field_name, is_dimension, is_virtual, is_available, bh_ok", 2103, field, "N", "N", "Y", "N");
        }
        insert("pe_mv_field_map_vw", "module_name, version_name, group_name, mv_entity_name, mv_field_name, entity_name, field_name",
                "Gsm", "2.0", "Default", "bts", "calls", "Cell", "calls");
        List fields = (List) gateway("enterprise.entity.HierarchyManager", "getUnmappedModuleVersionTrafficFields"
                + "&arg0=&arg0.moduleName=Gsm&arg0.versionName=2.0&arg1=&arg1.entityName=bts");
        assertEquals(1, fields.size());
        assertEquals("drops", ((WmModuleVersionField) fields.get(0)).getFieldName());
    }
}
