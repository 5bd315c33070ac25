/*
 * JUnit tests for the InitServer command-line tool. One runs it against an in-process JBoss host
 * whose fresh database already marks the system as configured, and expects the upgrade to stop at
 * the missing licence server with exit 3. The other omits -username and expects usage.
 */
package com.ibm.postinstall.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class InitServerTest
{
    @After
    public void stopHost()
    {
        org.jboss.Main.stop();
    }

    /** The stand-in's pe_system row: the system is configured, and its upgrade needs the licence server. */
    @Test
    public void upgradeStopsWhenTheLicenceServerRefuses() throws Exception
    {
        ProspectDb.standIn();
        org.jboss.Main.start();
        Tool t = new Tool( InitServer::main, "-username", "admin", "-password", "admin", "-dshost", "localhost",
            "-wmpmadminport", "1099", "-fxdsport", "2099", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( t.output(), 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "System has previously been configured." ) );
        assertTrue( t.output(), t.output().contains( "The upgrade needs a licence server, and none is available." ) );
        // The missing finish message shows the run stopped before it configured anything.
        assertTrue( t.output(), !t.output().contains( "Finished configuring system." ) );
    }

    @Test
    public void missingUsernameGivesUsage()
    {
        Tool t = new Tool( InitServer::main, "-password", "pw", "-pashost", "localhost", "-pasnameport", "1099" );
        assertEquals( 3, t.exitCode );
        assertTrue( t.output(), t.output().contains( "Required option(s) missing: Missing required option: username" ) );
        assertTrue( t.output().contains( "usage: initserver.sh" ) );
    }
}
