package com.jalnorex.prospect.api;

import static org.junit.Assert.assertEquals;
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

import java.rmi.RemoteException;

import javax.xml.rpc.Stub;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SOAP services answer over HTTP in the running web application, through their ties, the
 * generated serializers and the session beans; the client library is the caller. The database
 * the beans reach is not there, so its operations come back as the LocalizedException fault.
 */
public class SoapServicesTest {

    private static final String NO_CONNECTION = "prospectds.connect.no_pooled_connection";

    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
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
            assertEquals(NO_CONNECTION, e.getKey());
        }
    }

    @Test
    public void dataSourceManagerAnswers() throws Exception {
        try {
            new DataSourceManager_Impl().getDataSourceManagerSEIPort().getAllDataSourceIds();
            fail("no fault");
        } catch (LocalizedException e) {
            assertEquals(NO_CONNECTION, e.getKey());
        }
    }

    @Test
    public void statusMonitorManagerAnswersItsCaller() throws Exception {
        try {
            statusMonitor("admin", "admin").getCallerPermissions();
            fail("no fault");
        } catch (LocalizedException e) {
            assertEquals(NO_CONNECTION, e.getKey());
        }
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
        try {
            port.hasPrivilege(new UserId("admin"), new PrivilegeId("UserEdit"));
            fail("no fault");
        } catch (LocalizedException e) {
            assertEquals(NO_CONNECTION, e.getKey());
        }
    }

    private static StatusMonitorManagerSEI statusMonitor(String user, String password) throws Exception {
        StatusMonitorManagerSEI port = new StatusMonitorManager_Impl().getStatusMonitorManagerSEIPort();
        ((Stub) port)._setProperty(Stub.ENDPOINT_ADDRESS_PROPERTY, SoapEndpoint.address("StatusMonitorManager"));
        ((Stub) port)._setProperty(Stub.USERNAME_PROPERTY, user);
        ((Stub) port)._setProperty(Stub.PASSWORD_PROPERTY, password);
        return port;
    }
}
