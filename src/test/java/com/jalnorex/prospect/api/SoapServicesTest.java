package com.jalnorex.prospect.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import host.web.PwebServer;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoapServicesTest {

    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        org.jboss.Main.start();
        server = PwebServer.start(0);
        System.setProperty("prospect.soap.url", "http://localhost:" + PwebServer.port(server) + PwebServer.CONTEXT_PATH);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        org.jboss.Main.stop();
    }

    @Test
    public void probe() throws Exception {
        com.jalnorex.soap.prospect.api.document.DocumentManagerSEI dm = new com.jalnorex.soap.prospect.api.document.DocumentManager_Impl().getDocumentManagerSEIPort();
        try { System.out.println("PROBE sep=" + dm.getPathSeparator()); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("PROBE root=" + dm.getRoot()); } catch (com.jalnorex.soap.common.exception.LocalizedException e) { System.out.println("PROBE fault " + e.getKey() + " / " + e.getMessage()); } catch (Throwable t) { t.printStackTrace(System.out); }
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI ds = new com.jalnorex.soap.prospect.api.datasource.DataSourceManager_Impl().getDataSourceManagerSEIPort();
        try { System.out.println("PROBE local=" + ds.getLocalDataSourceId()); } catch (com.jalnorex.soap.common.exception.LocalizedException e) { System.out.println("PROBE fault " + e.getKey() + " / " + e.getMessage()); } catch (Throwable t) { t.printStackTrace(System.out); }
        com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManagerSEI sm = new com.jalnorex.soap.prospect.api.statusmonitor.StatusMonitorManager_Impl().getStatusMonitorManagerSEIPort();
        ((javax.xml.rpc.Stub) sm)._setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, com.jalnorex.soap.prospect.api.SoapEndpoint.address("StatusMonitorManager"));
        try { System.out.println("PROBE perms=" + sm.getCallerPermissions()); } catch (com.jalnorex.soap.common.exception.LocalizedException e) { System.out.println("PROBE fault " + e.getKey() + " / " + e.getMessage()); } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
