/*
 * Starts an embedded host in a fresh home folder, then a web server on a free port, and publishes
 * that server's base URL so the generated client ports can reach the SOAP services. Each test
 * builds a port from a `*_Impl` service class and calls one manager. The status monitor and
 * security tests put basic-auth credentials on the stub. The search test seeds rows over JDBC and
 * turns on the enterprise feature for its own duration. The host and web server are shared by all
 * tests and are stopped in the reverse order of their start.
 */
package com.jalnorex.prospect.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.prospect.api.SoapEndpoint;
import com.jalnorex.soap.prospect.api.common.DateTime;
import com.jalnorex.soap.prospect.api.common.StringSetSearchCriteria;
import com.jalnorex.soap.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;
import com.jalnorex.soap.prospect.api.datasource.DataSourceManager_Impl;
import com.jalnorex.soap.prospect.api.document.DocumentManager_Impl;
import com.jalnorex.soap.prospect.api.security.PrivilegeId;
import com.jalnorex.soap.prospect.api.security.SecurityManagerSEI;
import com.jalnorex.soap.prospect.api.security.SecurityManager_Impl;
import com.jalnorex.soap.prospect.api.security.UserId;
import com.jalnorex.soap.prospect.api.statusmonitor.JobSearchCriteria;
import com.jalnorex.soap.prospect.api.statusmonitor.JobStatus;
import com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI;
import com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManager_Impl;
import com.jalnorex.soap.prospect.api.statusmonitor.TaskSearchCriteria;
import com.jalnorex.soap.prospect.api.statusmonitor.TaskStatus;

import com.jalnorex.common.util.DeploymentProps;

import host.web.PwebServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.xml.rpc.Stub;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SOAP services answer over HTTP in the running web application, through their ties, the
 * generated serializers and the session beans; the client library is the caller. The beans reach
 * the host's stand-in database (created from the shipped schema in a folder of this test's own).
 */
public class SoapServicesTest {

    /**
     * Shared by every test: set once in start() and stopped once in stop().
     */
    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        // A new temporary home under `target` for each run, set before the host starts so the host
        // uses it; `target` must already exist or createTempDirectory throws.
        System.setProperty("jboss.server.home.dir", Files.createTempDirectory(Paths.get("target"), "host").toString());
        org.jboss.Main.start();
        // Port 0 lets the server take any free port; the actual port is read back on the next line
        // to build the URL.
        server = PwebServer.start(0);
        // The ports built later in the tests rely on this base URL, which ends in the web
        // application's context path; only the status monitor helper sets an explicit endpoint
        // address.
        System.setProperty(SoapEndpoint.URL_KEY, "http://localhost:" + PwebServer.port(server) + PwebServer.CONTEXT_PATH);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The web server stops before the host, the reverse of their start order, and the URL
        // property is cleared so later code in the same VM does not aim at a stopped server.
        server.stop();
        org.jboss.Main.stop();
        System.clearProperty(SoapEndpoint.URL_KEY);
    }

    @Test
    public void clientLibraryCallsTheDocumentManager() throws Exception {
        // No credentials are set on this port, yet the call is expected to succeed and answer "/".
        assertEquals("/", new DocumentManager_Impl().getDocumentManagerSEIPort().getPathSeparator());
    }

    @Test
    public void documentManagerFaultComesBackAsLocalizedException() throws Exception {
        try {
            // getRoot must throw; fail is reached only if it returns normally.
            new DocumentManager_Impl().getDocumentManagerSEIPort().getRoot();
            fail("no fault");
        } catch (LocalizedException e) {
            // the administration root is the root folder of the user "system", whom the stand-in lacks
            assertEquals("ndk.browser.user_not_found", e.getKey());
        }
    }

    @Test
    public void dataSourceManagerAnswers() throws Exception {
        // the data sources the directory registers: none before InitServer has set the system up
        assertEquals(0, new DataSourceManager_Impl().getDataSourceManagerSEIPort().getAllDataSourceIds().getValue().length);
    }

    @Test
    public void statusMonitorManagerAnswersItsCaller() throws Exception {
        // The admin login is expected to hold exactly one caller permission; the search test below
        // takes its data source id from that single entry.
        assertEquals(1, statusMonitor("admin", "admin").getCallerPermissions().getValue().length);
        // Only a plain RemoteException counts as a refusal here. A LocalizedException would mean
        // the bean itself ran with the wrong password, so it fails the test.
        try {
            statusMonitor("admin", "wrong").getCallerPermissions();
            fail("a wrong password was let in");
        } catch (LocalizedException e) {
            fail("a wrong password reached the bean");
        } catch (RemoteException refused) {
        }
    }

    @Test
    public void statusMonitorSearchesJobsByTypeAndTasksByScheduledTime() throws Exception {
        // Talks to the host's own database directly as user prospect, using the URL in the
        // prospect.db.url property.
        try (Connection c = DriverManager.getConnection(System.getProperty("prospect.db.url"), "prospect", "prospect")) {
            // The ids chain together: job type 9301 is the type of job 9302, which owns task 9303.
            // The task's scheduled start in 2098 lies after the match date used below.
            c.createStatement().execute("INSERT INTO job_type (id, description) VALUES (9301, 'Soap nightly')");
            c.createStatement().execute("INSERT INTO report_group_status_v (job_id, job_type, group_name, owner, status_word)"
                    + " VALUES (9302, 9301, 'Soap group', 'admin', 'Active')");
            c.createStatement().execute("INSERT INTO report_status_v (task_id, job_id, report_name, owner, job_scheduled_start, status_word)"
                    + " VALUES (9303, 9302, 'Soap report', 'admin', TIMESTAMP '2098-03-01 10:20:30', 'Running')");
            // the status monitor lets its callers browse in an enterprise deployment only
            c.createStatement().execute("INSERT INTO pe_feature (supported_feature) VALUES ('ENTERPRISE')");
            // Called after the feature row is inserted so the enterprise state follows it. The
            // finally block deletes the row and calls it again, so the other tests do not run as
            // enterprise.
            DeploymentProps.setEnterprise(c);
            try {
                StatusMonitorManagerSEI port = statusMonitor("admin", "admin");
                // The data source comes from the caller's only permission (see the assertion at
                // 92).
                DataSourceId ds = port.getCallerPermissions().getValue()[0].getDataSourceId();
                JobSearchCriteria jobs = new JobSearchCriteria();
                // A set with the single description 'Soap nightly' should select only job 9302
                // through job type 9301.
                jobs.setJobTypeCriteria(new StringSetSearchCriteria(0, new String[] {"Soap nightly"}));
                JobStatus[] found = port.getJobStatus(ds, jobs).getValue();
                assertEquals(1, found.length);
                assertEquals("9302", found[0].getJobId());
                TimeSearchCriteria after = new TimeSearchCriteria();
                after.setTimeSearchType(1);
                // With 2098-01-01 as the match date, task 9303 (scheduled 2098-03-01 10:20:30) is
                // the row the search should return.
                after.setMatchDate(new DateTime("2098-01-01T00:00:00+00:00"));
                TaskSearchCriteria tasks = new TaskSearchCriteria();
                tasks.setTaskScheduledTimeCriteria(after);
                TaskStatus[] scheduled = port.getTaskStatus(ds, tasks).getValue();
                assertEquals(1, scheduled.length);
                assertEquals("9303", scheduled[0].getTaskId());
            } finally {
                // Runs even when an assertion above fails, so the enterprise feature never
                // outlives this test.
                c.createStatement().execute("DELETE FROM pe_feature");
                DeploymentProps.setEnterprise(c);
            }
        }
    }

    @Test
    public void securityManagerAnswersItsCaller() throws Exception {
        // Unlike statusMonitor(), this port gets no explicit endpoint address, only credentials.
        SecurityManagerSEI port = new SecurityManager_Impl().getSecurityManagerSEIPort();
        ((Stub) port)._setProperty(Stub.USERNAME_PROPERTY, "admin");
        ((Stub) port)._setProperty(Stub.PASSWORD_PROPERTY, "admin");
        // The admin user is expected to hold the UserEdit privilege.
        assertTrue(port.hasPrivilege(new UserId("admin"), new PrivilegeId("UserEdit")));
    }

    /**
     * Returns a new port on every call, so the credentials of one call never carry over to
     * another. The endpoint address is set explicitly from `SoapEndpoint.address`.
     */
    private static StatusMonitorManagerSEI statusMonitor(String user, String password) throws Exception {
        StatusMonitorManagerSEI port = new StatusMonitorManager_Impl().getStatusMonitorManagerSEIPort();
        ((Stub) port)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, SoapEndpoint.address("StatusMonitorManager"));
        ((Stub) port)._setProperty(Stub.USERNAME_PROPERTY, user);
        ((Stub) port)._setProperty(Stub.PASSWORD_PROPERTY, password);
        return port;
    }
}
