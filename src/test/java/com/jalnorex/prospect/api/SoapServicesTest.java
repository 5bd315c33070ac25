package com.jalnorex.prospect.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.prospect.api.SoapEndpoint;
import com.jalnorex.soap.prospect.api.datasource.DataSourceManager_Impl;
import com.jalnorex.soap.prospect.api.document.DocumentManager_Impl;
import com.jalnorex.soap.prospect.api.security.PrivilegeId;
import com.jalnorex.soap.prospect.api.security.SecurityManagerSEI;
import com.jalnorex.soap.prospect.api.security.SecurityManager_Impl;
import com.jalnorex.soap.prospect.api.security.UserId;
import com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI;
import com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManager_Impl;

import host.web.PwebServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;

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

    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("jboss.server.home.dir", Files.createTempDirectory(Paths.get("target"), "host").toString());
        org.jboss.Main.start();
        server = PwebServer.start(0);
        System.setProperty(SoapEndpoint.URL_KEY, "http://localhost:" + PwebServer.port(server) + PwebServer.CONTEXT_PATH);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        org.jboss.Main.stop();
        System.clearProperty(SoapEndpoint.URL_KEY);
    }

    @Test
    public void clientLibraryCallsTheDocumentManager() throws Exception {
        assertEquals("/", new DocumentManager_Impl().getDocumentManagerSEIPort().getPathSeparator());
    }

    @Test
    public void documentManagerFaultComesBackAsLocalizedException() throws Exception {
        try {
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
        assertEquals(1, statusMonitor("admin", "admin").getCallerPermissions().getValue().length);
        try {
            statusMonitor("admin", "wrong").getCallerPermissions();
            fail("a wrong password was let in");
        } catch (LocalizedException e) {
            fail("a wrong password reached the bean");
        } catch (RemoteException refused) {
        }
    }

    @Test
    public void securityManagerAnswersItsCaller() throws Exception {
        SecurityManagerSEI port = new SecurityManager_Impl().getSecurityManagerSEIPort();
        ((Stub) port)._setProperty(Stub.USERNAME_PROPERTY, "admin");
        ((Stub) port)._setProperty(Stub.PASSWORD_PROPERTY, "admin");
        assertTrue(port.hasPrivilege(new UserId("admin"), new PrivilegeId("UserEdit")));
    }

    private static StatusMonitorManagerSEI statusMonitor(String user, String password) throws Exception {
        StatusMonitorManagerSEI port = new StatusMonitorManager_Impl().getStatusMonitorManagerSEIPort();
        ((Stub) port)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, SoapEndpoint.address("StatusMonitorManager"));
        ((Stub) port)._setProperty(Stub.USERNAME_PROPERTY, user);
        ((Stub) port)._setProperty(Stub.PASSWORD_PROPERTY, password);
        return port;
    }
}
